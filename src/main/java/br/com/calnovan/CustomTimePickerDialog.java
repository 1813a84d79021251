package br.com.calnovan;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that moves any time below the minimum set by setMin back to that minimum.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    private int minHora = 0;
    private int minMinuto = 0;

    public CustomTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hora, int minuto) {
        minHora = hora;
        minMinuto = minuto;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (hourOfDay < minHora || (hourOfDay == minHora && minute < minMinuto)) {
            // Each setter reports the change again, with a time that is no longer below the
            // minimum once both have run.
            view.setCurrentHour(minHora);
            view.setCurrentMinute(minMinuto);
            return;
        }
        super.onTimeChanged(view, hourOfDay, minute);
    }
}
