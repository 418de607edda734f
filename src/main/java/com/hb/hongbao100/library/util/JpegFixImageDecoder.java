/*
 * Image decoder for Universal Image Loader that wraps each downloaded stream so that, once the
 * source runs out, it supplies the bytes 255 and 217. Those two bytes form the JPEG end-of-image
 * marker, so data cut short still ends with that marker when decoded.
 */
package com.hb.hongbao100.library.util;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;
import java.io.InputStream;

public class JpegFixImageDecoder extends BaseImageDecoder {

    public JpegFixImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
        InputStream imageStream = decodingInfo.getDownloader().getStream(decodingInfo.getImageUri(), decodingInfo.getExtraForDownloader());
        // When the downloader gives no stream, null is returned unwrapped.
        return imageStream != null ? new JpegFixImageDecoder.JpegEoiInputStream(imageStream) : null;
    }

    private class JpegEoiInputStream extends InputStream {
        private static final int JPEG_MARKER_PREFIX = 255;
        private static final int JPEG_EOI_MARKER_BYTE = 217;
        private final InputStream source;
        private int eoiCount;

        private JpegEoiInputStream(InputStream source) {
            this.source = source;
            this.eoiCount = 0;
        }

        @Override
        public int read() throws IOException {
            int read = this.source.read();
            // The first read past the source's end returns 255 and bumps eoiCount. Every read
            // after that returns 217.
            if (read == -1) {
                if (this.eoiCount > 0) {
                    read = JPEG_EOI_MARKER_BYTE;
                } else {
                    ++this.eoiCount;
                    read = JPEG_MARKER_PREFIX;
                }
            }

            return read;
        }

        @Override
        public void close() throws IOException {
            this.source.close();
        }
    }
}
