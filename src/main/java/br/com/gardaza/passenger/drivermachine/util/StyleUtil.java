/*
 * Resolves the primary color of the client's chosen theme and tints buttons with it.
 */
package br.com.gardaza.passenger.drivermachine.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import androidx.core.view.ViewCompat;

import br.com.gardaza.passenger.drivermachine.obj.shared.ClienteSetupObj;

public class StyleUtil {

    /**
     * The colorPrimary of the client's theme, resolved from any context.
     */
    public static int getThemeColorPrimary(Context ctx) {
        TypedValue valor = new TypedValue();
        // Wrapping the context in the stored theme lets the color resolve even from an application
        // context whose own theme differs. Passing true follows attribute references down to the
        // final color value.
        new ContextThemeWrapper(ctx, ClienteSetupObj.carregar(ctx).getCorAppTheme(ctx))
                .getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, valor, true);
        return valor.data;
    }

    public static void drawThemeColoredButton(Context ctx, Button botao) {
        ViewCompat.setBackgroundTintList(botao, ColorStateList.valueOf(getThemeColorPrimary(ctx)));
    }
}
