/*
 * Turns a JSON task reply into side effects. onResponse parses it with Gson into TaskInfoCallback,
 * copies the task id and a halved time count into the shared TaskBean singleton, and stores the
 * first task in preferences. It then branches on the btype given at construction: it shows a
 * completion notification and toast, flags the home page for refresh, starts ExecuteTaskService,
 * or starts TaskDownloadService with the constructor's download details. The Context given at
 * construction serves every preference, resource, notification and service call, and onError does
 * nothing.
 */
package com.hb.hongbao100.presentation.model.taskinfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.hb.hongbao100.R;
import com.hb.hongbao100.library.net.RequestCall;
import com.hb.hongbao100.library.net.callback.ResponseCallback;
import com.hb.hongbao100.library.util.PrefsUtils;
import com.hb.hongbao100.library.util.TaskUtils;
import com.hb.hongbao100.library.widget.toast.TimedToast;
import com.hb.hongbao100.library.widget.toast.ToastHelper;
import com.hb.hongbao100.module.service.ExecuteTaskService;
import com.hb.hongbao100.module.service.TaskDownloadService;
import com.hb.hongbao100.presentation.model.localevent.TaskBean;
import com.hb.hongbao100.presentation.view.home.MainActivity;

/**
 * Handles a task-info reply. It records the task, then acts on btype, which must not be null
 * because a string switch on null throws.
 */
public class TaskInfoStringCallback extends ResponseCallback {

    /**
     * Branch key chosen by the caller and matched against string cases such as "99", "11", "0",
     * "4" and "0.0". A value with no matching case does nothing after the task is recorded.
     */
    private String btype ;
    /**
     * Serves preferences, resources, notifications, toasts and service starts, so it must stay
     * usable until the reply arrives.
     */
    private Context mContext;
    private String packName;
    private String appName;
    private String adid;
    private String url;

    /**
     * Leaves packName, appName, adid and url null, so with btype "0.0" the download intent carries
     * null extras for all four.
     */
    public TaskInfoStringCallback(Context context, String btype) {
        this.btype = btype;
        this.mContext = context;
    }

    /**
     * Only this constructor sets the package, name, ad id and url that the "0.0" case puts into
     * the download intent.
     */
    public TaskInfoStringCallback(Context context, String btype,String packName,String appName,String adid,String url) {
        this.btype = btype;
        this.mContext = context;
        this.packName=packName;
        this.appName=appName;
        this.adid=adid;
        this.url=url;
    }

    /**
     * A failed request changes nothing: no toast, no TaskBean update and no preference write.
     */
    @Override
    public void onError(RequestCall call, Exception e) {

    }

    @Override
    public void onResponse(Object response) {
        // The response must be the raw JSON string, and the reply must contain a status object,
        // because getCode is called on it without a check.
        TaskInfoCallback taskInfoCallback = new Gson().fromJson((String) response,TaskInfoCallback.class);
        String code = taskInfoCallback.getStatus().getCode();
        if("0".equals(code)){
            // With status "0", data is used without a null check, so the reply must include a data
            // object.
            TaskInfo data = taskInfoCallback.getData();
            String taskid  = data.getTaskid();
            // A null or empty taskid leaves TaskBean and the stored preferences as they were.
            if(taskid != null && !"".equals(taskid)) {
                TaskBean.getInstance().setTaskid(taskid);
                // The time count is half of paramS, by integer division. For example, 61 gives 30,
                // and 0 gives 0.
                if (data.getParamS()==0){
                    TaskBean.getInstance().setTotlaCount(0);
                }else{
                    TaskBean.getInstance().setTotlaCount(data.getParamS() / 2);
                }
                // The prefs keep only the first task: task_id, task_desc and time_count are
                // written only while no task_id is stored.
                if ("".equals(PrefsUtils.getString(mContext, "task_id", ""))) {
                    PrefsUtils.putString(mContext, "task_id", taskid);
                    // The description is stored only when it is non-empty and no task_desc was
                    // stored before, so an older task_desc survives a new task_id.
                    if (data.getDescription()!=null &&!"".equals(data.getDescription()) && "".equals(PrefsUtils.getString(mContext, "task_desc", "")))
                        PrefsUtils.putString(mContext, "task_desc", data.getDescription());
                    // Uses the same halving as the TaskBean count above, so both start equal for
                    // the first task. For example, paramS 120 stores 60 in both places.
                    if (data.getParamS()==0){
                        PrefsUtils.putInt(mContext, "time_count", 0);
                    }else {
                        PrefsUtils.putInt(mContext, "time_count", data.getParamS() / 2);
                    }
                }
            }
            // This switch runs for every "0" status, even when taskid was empty.
            switch (btype){
                case "99":
                    // Case "99" acts only on a non-empty description. Otherwise it shows no
                    // notification or toast and clears nothing.
                    if(data.getDescription()!=null && !"".equals(data.getDescription())) {    //显示通知
                        NotificationManager manager = (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // This Builder constructor takes only the Context, with no channel id. The
                        // text and ticker both show the task description.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                        builder.setContentTitle("任务完成").setContentText(data.getDescription()).setAutoCancel(false).setSmallIcon(R.drawable.small_icon);
                        builder.setTicker(data.getDescription());//第一次提示消息的时候显示在通知栏上
                        // The intent has the same action, category and task flags as a launcher
                        // start, so a tap brings an existing task to the front instead of opening
                        // a fresh one on top.
                        Intent mainIntent = new Intent(mContext,MainActivity.class);
                        mainIntent.setAction(Intent.ACTION_MAIN);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // refreshes its intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0
                                , mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);
                        Notification notification = builder.build();
                        // Assigning flags replaces every builder flag, so the notification cancels
                        // on tap despite setAutoCancel(false).
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        // Id 1 is fixed, so each new completion notice replaces the previous one.
                        manager.notify(1, notification);
                        // The toast repeats the description for 2000 milliseconds, alongside the
                        // notification.
                        TimedToast.getInstance().show(mContext, data.getDescription(), 2000L);//显示Toast
                        // Task data is cleared only after a non-empty description was shown.
                        TaskUtils.clearTaskData(mContext);
                    }
                    break;
                case "11":
                    // Case "11" marks the home page for refresh and clears the stored task, with
                    // no description check, unlike case "99".
                    PrefsUtils.putString(mContext,"home_refresh", "refresh");
                    TaskUtils.clearTaskData(mContext);
                    break;
                case "0":
                    // Case "0" shows a toast only when atype is 1 and the description is not
                    // empty. It always sets home_refresh and never clears task data.
                    if(data.getAtype()==1&& !"".equals(data.getDescription())){
                        TimedToast.getInstance().show(mContext,data.getDescription(), 2000L);
                    }
                    PrefsUtils.putString(mContext,"home_refresh", "refresh");
                    break;
                case "4":
                    // Case "4" marks the shared TaskBean as running and loads its package and
                    // count before startService is called, so they are in place when the service
                    // is started.
                    TaskBean.getInstance().setIsRunning(true);
                    Intent intent = new Intent(mContext, ExecuteTaskService.class);
                    // The package and count come from prefs, not from this reply, so they reflect
                    // the first stored task.
                    TaskBean.getInstance().setPackName(PrefsUtils.getString(mContext, "task_pack"));
                    TaskBean.getInstance().setIsRunning(true);
                    // Overwrites the count that was set from this reply above with the stored
                    // time_count.
                    TaskBean.getInstance().setTotlaCount(PrefsUtils.getInt(mContext, "time_count"));
                    mContext.startService(intent);
                    break;
                // Cases "1", "2", "3" and "4.4" do nothing beyond recording the task above.
                case "1":
                    break;
                case "2":
                    break;
                case "3":
                    break;
                case "4.4":
                    break;
                case "0.0":
                    // Case "0.0" hands the constructor's package, name, url and ad id to
                    // TaskDownloadService. It also adds this reply's task id, and each extra key
                    // comes from a string resource.
                    Intent downloadIntent = new Intent(mContext, TaskDownloadService.class);
                    downloadIntent.putExtra(mContext.getString(R.string.packName), packName);
                    downloadIntent.putExtra(mContext.getString(R.string.appName), appName);
                    downloadIntent.putExtra(mContext.getString(R.string.url),url);
                    downloadIntent.putExtra(mContext.getString(R.string.adid), adid);
                    // The task id comes from this reply's data, not from TaskBean, so it is null
                    // when the reply carried none.
                    downloadIntent.putExtra(mContext.getString(R.string.taskId), data.getTaskid());
                    mContext.startService(downloadIntent);
                    break;
            }

        }else {
            // Any status other than "0" is reported as a network error.
            ToastHelper.getInstance().show(mContext,mContext.getString(R.string.net_exception));
        }
    }
}
