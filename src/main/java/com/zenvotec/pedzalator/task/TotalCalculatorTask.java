/*
 * Computes a month's income figures off the UI thread and writes them into three text views. The
 * constructor reads the pay percentage from preferences once. doInBackground asks the income DAO
 * for the month's total and tips, counted from a configured start day, and publishes both so
 * onProgressUpdate can show them early. It then derives the percentage share with MoneyUtil, which
 * onPostExecute shows last.
 */
package com.zenvotec.pedzalator.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.app.Preferences;
import com.zenvotec.pedzalator.util.MoneyUtil;

import java.math.BigDecimal;

public class TotalCalculatorTask extends AsyncTask<Void, String, String> {

    private final Preferences preferences;
    private final int month;
    private final int year;
    private final TextView total, totalPercentage, tips;
    private final BigDecimal percentage;

    public TotalCalculatorTask(Context context, int month, int year,
                               TextView total, TextView totalPercentage, TextView tips) {
        preferences = new Preferences(context);
        this.month = month;
        this.year = year;
        this.total = total;
        this.totalPercentage = totalPercentage;
        this.tips = tips;
        // Read once here, so changing the preference does not affect a task that has already been
        // created.
        percentage = new BigDecimal(preferences.getPayPercentage());
    }

    @Override
    protected String doInBackground(Void... params) {
        int day = preferences.getCalculateFromDate();
        String total = Database.IncomeDao.calculateTotalFor(month, year, day);
        String tips = Database.IncomeDao.calculateTipsFor(month, year, day);

        // The order of these two values sets the indices that onProgressUpdate reads: 0 is the
        // total and 1 is the tips.
        publishProgress(total, tips);

        BigDecimal totalDecimal = new BigDecimal(total);
        BigDecimal result = MoneyUtil.calculatePercentage(totalDecimal, percentage);

        return result.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        totalPercentage.setText(s + " €");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        total.setText(values[0] + " €");
        tips.setText(values[1] + " €");
    }
}
