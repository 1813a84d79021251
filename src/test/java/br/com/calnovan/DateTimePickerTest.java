/*
 * Drives DateTimePicker through its date dialog and then its time dialog under Robolectric. It
 * checks that the first selectable day starts at the given moment, that an earlier time on that
 * day snaps back to the minimum, and that a later day allows any hour.
 */
package br.com.calnovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import br.com.gardaza.passenger.drivermachine.RoboBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DateTimePickerTest extends RoboBase {

    /**
     * Depth-first search of the view tree for the first TimePicker; null when there is none.
     */
    private static TimePicker relogio(View v) {
        if (v instanceof TimePicker) return (TimePicker) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TimePicker t = relogio(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static void ok(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the next dialog exists, or the result
        // callback has fired, before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeBelowTheMinimumOnTheFirstDayCannotBeChosen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar inicio = Calendar.getInstance();
        inicio.set(2099, Calendar.JANUARY, 10, 14, 30, 0);
        Date[] escolhida = new Date[1];
        DateTimePicker p = new DateTimePicker(a, inicio.getTimeInMillis(), new DateTimePicker.OnDateResultCallback() {
            public void onDateSelected(@NonNull Date d) {
                escolhida[0] = d;
            }

            public void onCancel() {
            }
        });
        p.showDialog();
        DatePickerDialog dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(inicio.getTimeInMillis(), dia.getDatePicker().getMinDate());
        ok(dia);
        TimePickerDialog tempo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker t = relogio(tempo.getWindow().getDecorView());
        // 13:00 is before the 14:30 minimum on the start day, so the picker reads back 14:30;
        // setting 14:10 below also snaps back.
        t.setHour(13);
        assertEquals("14:30", t.getHour() + ":" + t.getMinute());
        t.setMinute(10);
        assertEquals("14:30", t.getHour() + ":" + t.getMinute());
        t.setHour(15);
        t.setMinute(5);
        ok(tempo);
        Calendar c = Calendar.getInstance();
        c.setTime(escolhida[0]);
        // The ":0" prefix pads the minute 5 to "05", so the expected text is day 10 at 15:05.
        assertEquals("10 15:05", c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":0" + c.get(Calendar.MINUTE));

        // on a later day any time can be chosen
        p.showDialog();
        dia = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Moving to the 11th lifts the time limit, so 8:00 stays at 8.
        dia.updateDate(2099, Calendar.JANUARY, 11);
        ok(dia);
        t = relogio(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        t.setHour(8);
        assertEquals(8, t.getHour());
    }
}
