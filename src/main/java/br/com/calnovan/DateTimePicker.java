package br.com.calnovan;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import br.com.gardaza.passenger.drivermachine.R;
import br.com.gardaza.passenger.drivermachine.util.StyleUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Two-step picker: the date is chosen first, then the time, both on one Calendar, and the result
 * goes to the callback.
 */
public class DateTimePicker {

    //The context from an activity
    private Context mContext;
    //Callback used to inform the calling activity
    private OnDateResultCallback mCallback;
    //The calendar instance to keep the selected date
    private final Calendar mCalendar = Calendar.getInstance();

    private long mTime;

    private DatePickerDialog mDatePickerDialog;
    private CustomTimePickerDialog mTimePickerDialog;

    public DateTimePicker(@NonNull Context context, long chosenTime, OnDateResultCallback callback) {
        mContext = context;
        mCallback = callback;
        mTime = chosenTime;
    }

    /**
     * Display the date picker dialog allowing the user to choose the date and then the time.
     */
    public void showDialog() {
        // Reset to the chosen time on every call, because a pass cancelled after the date step
        // leaves the new date in mCalendar.
        mCalendar.setTimeInMillis(mTime);
        // Dialogs left from an earlier call are closed before new ones replace the references.
        dismiss();
        showDatePicker();
    }

    /**
     * Shows the date picker, starting at the initial time, which is also the earliest selectable date.
     */
    private void showDatePicker() {
        mDatePickerDialog = new DatePickerDialog(
                mContext, R.style.CustomDialog, onDateSetListener,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before the initial time cannot be picked.
        mDatePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        mDatePickerDialog.setOnCancelListener(onCancelListener);
        // Dialog buttons only exist after show(), so they are recoloured afterwards.
        mDatePickerDialog.show();
        //noinspection ConstantConditions
        mDatePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        //noinspection ConstantConditions
        mDatePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));

        // Below API 21 the negative button is replaced so that tapping Cancel also reports
        // onCancel.
        if (Build.VERSION.SDK_INT < 21) {
            mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    mCallback.onCancel();
                }
            });
        }
    }

    /**
     * Shows the time picker; when the initial day was selected, the initial time is the earliest selectable time.
     */
    private void showTimePicker(boolean hojeSelecionado) {
        mTimePickerDialog = new CustomTimePickerDialog(
                mContext, R.style.CustomDialog, onTimeSetListener,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE),
                true);

        // The earliest allowed time applies only when the initial day was kept; on later days any
        // time is allowed.
        if (hojeSelecionado) {
            mTimePickerDialog.setMin(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
        }
        mTimePickerDialog.setOnCancelListener(onTimeCancelListener);
        mTimePickerDialog.show();

        //noinspection ConstantConditions
        mTimePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));
        //noinspection ConstantConditions
        mTimePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(StyleUtil.getThemeColorPrimary(mContext));

        if (Build.VERSION.SDK_INT < 21) {
            mTimePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    mCallback.onCancel();
                }
            });
        }
    }

    /**
     * Dismisses the date and time picker dialogs, if they were created.
     */
    public void dismiss() {
        // Does nothing for a dialog that was never created.
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
        }
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // The previous date is read before it is overwritten, so the time picker can tell
            // whether the initial day was kept.
            int ano = mCalendar.get(Calendar.YEAR);
            int mes = mCalendar.get(Calendar.MONTH);
            int dia = mCalendar.get(Calendar.DAY_OF_MONTH);
            /**
             * Once the date is set, start the TimePickerDialog to allow user to choose the time.
             */
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // True only when year, month and day all match the initial date.
            showTimePicker(dia == dayOfMonth && mes == monthOfYear && ano == year);
        }
    };


    /**
     * Listener to receive notification if user cancels the {@link DatePickerDialog}.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(final DialogInterface dialog) {
            mCallback.onCancel();
        }
    };

    /**
     * Listener to receive notification if user cancels the {@link TimePickerDialog}.
     */
    private DialogInterface.OnCancelListener onTimeCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(final DialogInterface dialog) {
            mCallback.onCancel();
        }
    };

    /**
     * If user selects the date and the time then we have to notify the activity about this new date and time.
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
            // Seconds and milliseconds keep the values from the initial time.
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            //call back to the calling activity
            mCallback.onDateSelected(mCalendar.getTime());
        }
    };

    /**
     * Callback interface that has to be implemented by the calling activity
     */
    public interface OnDateResultCallback {

        void onDateSelected(@NonNull Date selectedDateTime);

        void onCancel();
    }

}
