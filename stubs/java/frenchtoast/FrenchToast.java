/*
 * Stand-in for FrenchToast (frenchtoast.FrenchToast), which Maven Central does not serve: shows
 * the text as a plain Toast.
 */
package frenchtoast;

import android.content.Context;
import android.widget.Toast;

public class FrenchToast {

    private final Context context;

    private FrenchToast(Context context) {
        this.context = context;
    }

    public static FrenchToast with(Context context) {
        return new FrenchToast(context);
    }

    public void showText(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
