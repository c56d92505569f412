// Stand-in for the Wintone bank-card OCR SDK (com.wintone.bankcard.BankCardAPI), a proprietary
// native library no registry serves. There is no recognition kernel here: it recognises nothing,
// so every frame is answered as not recognised and the status flags stay 0.
package com.wintone.bankcard;

public class BankCardAPI {
    /** Return value of the calls when the kernel is missing (0 would mean success). */
    private static final int NO_KERNEL = -1;

    public int WTInitCardKernal(String userId, int type) {
        return NO_KERNEL;
    }

    public int WTSetROI(int[] roi, int width, int height) {
        return NO_KERNEL;
    }

    public int RecognizeNV21(byte[] data, int width, int height, int[] status, char[] result,
                             int resultLength, int[] cardType, int[] resultStatus) {
        return NO_KERNEL;
    }

    public void WTUnInitCardKernal() {
    }
}
