/*
 * Process-wide singleton that carries one flag, isHome, which starts false and is read and written
 * by callers.
 */
package com.hb.hongbao100.presentation.model.localevent;

public class DragControl {
    private boolean isHome;
    private static DragControl instance;
    private DragControl(){

    }

    public static DragControl getInstance(){
        if(instance == null){
            // Shares the String.class lock with the other singletons in this package.
            synchronized(String.class){
                if(instance == null){
                    instance = new DragControl();
                }
            }
        }
        return instance;
    }

    public void setIsHome(boolean is){
        this.isHome = is;
    }

    public boolean isHome(){
        return isHome;
    }
}
