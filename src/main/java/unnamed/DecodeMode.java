/*
 * Ways onFrameDecoded can react to decoder progress, each tagged with an int code.
 */
package unnamed;

public enum DecodeMode {
        WAIT_FINISH(0),
        SYNC_DECODER(1),
        COVER(2);

        final int code;

        DecodeMode(int mode) {
            this.code = mode;
        }
    }
