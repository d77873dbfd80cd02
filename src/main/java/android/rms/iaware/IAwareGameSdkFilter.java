/*
 * Message filter whose checkMsg accepts every package and message, always returning true.
 */
package android.rms.iaware;

public class IAwareGameSdkFilter {
    private static String TAG = "IAwareGameSdkFilter";

    public static boolean checkMsg(String packageName, String msg) {
        return true;
    }
}
