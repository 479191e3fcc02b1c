/*
 * Playback loop for AnimatedImageView that runs on its own thread. It shares the view's playing,
 * paused, decoder and currentBitmap fields without any lock. It writes frames into the view and
 * asks for each redraw to run on the UI thread through invalidateOnUiThread.
 */
package unnamed;

import com.aliyun.AliAppInfo;

/**
 * Advances decoder frames until interrupted, sleeping for each frame's delay. When not playing it
 * waits until notified by onFrameChanged.
 */
class FrameThread extends Thread {
    final AnimatedImageView view;

    FrameThread(AnimatedImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        long sleepTime = 0;
        // Exits at once if it is started before the view has a decoder.
        if (view.decoder == null) {
            return;
        }
        while (true) {
            // An interrupt, while waiting or sleeping, ends the loop.
            if (!view.playing) {
                try {
                    synchronized (this) {
                        // Woken by the notify in onFrameDecoded; after waking it does not check
                        // playing again.
                        this.wait();
                    }
                } catch (InterruptedException e) {
                    if(AliAppInfo.getInstance().isDebug()){
                        e.printStackTrace();
                    }
                    return;
                }
            }

            // While paused it polls every 10 ms instead of waiting.
            if (!view.paused) {
                FrameResult result = view.decoder.nextFrame();
                view.currentBitmap = result.bitmap;
                sleepTime = result.delay;
                view.invalidateOnUiThread();
            } else {
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    if(AliAppInfo.getInstance().isDebug()){
                       e.printStackTrace();
                    }
                    return;
                }
                continue;
            }

            try {
                // A frame delay of 0 moves straight on to the next frame.
                sleep(sleepTime);
            } catch (InterruptedException e) {
                if(AliAppInfo.getInstance().isDebug()){
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
