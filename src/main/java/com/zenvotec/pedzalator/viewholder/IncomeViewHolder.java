/*
 * Shows one income in a list row: the amount, its share at the pay percentage passed in by the
 * adapter, the tips only when they are above zero, and the date. bind stores the income in a field
 * that the delete and edit click listeners read, so each rebind of a recycled row points those
 * buttons at the new income. Delete removes the income from the database after a confirmation
 * dialog. Edit posts an event carrying the income on the default EventBus.
 */
package com.zenvotec.pedzalator.viewholder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.event.ShowEditIncomeDialogEvent;
import com.zenvotec.pedzalator.object.Income;
import com.zenvotec.pedzalator.util.MoneyUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class IncomeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared by all rows and fixed to day.month.year with Locale.US, so the output does not change
     * with the device locale.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    private TextView income;
    private TextView incomePercent;
    private TextView tips;
    private TextView date;
    private ImageButton edit;
    private ImageButton delete;
    private Income currentIncome;

    private BigDecimal percentage;

    public IncomeViewHolder(View itemView, BigDecimal percentage) {
        super(itemView);
        this.percentage = percentage;
        this.income = (TextView) itemView.findViewById(R.id.text_income);
        this.incomePercent = (TextView) itemView.findViewById(R.id.text_income_percent);
        this.tips = (TextView) itemView.findViewById(R.id.text_tips);
        this.date = (TextView) itemView.findViewById(R.id.text_date);
        this.edit = (ImageButton) itemView.findViewById(R.id.button_edit_item);
        this.delete = (ImageButton) itemView.findViewById(R.id.button_delete_item);
    }

    public void bind(Income income) {
        this.currentIncome = income;
        this.income.setText(income.getAmount() + " €");
        incomePercent.setText(getPercentageString(income) + " €");
        if (isTipsGreaterThanZero(income)) {
            this.tips.setVisibility(View.VISIBLE);
            this.tips.setText(income.getTips() + " €");
        } else{
            // Hiding is needed because a recycled row may still show an earlier income's tips.
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            this.tips.setVisibility(View.INVISIBLE);
        }

        if(income.getDate() != null) {
            this.date.setText(dateFormat.format(income.getDate()));
        } else {
            // A missing date shows a fixed marker text instead of reaching format.
            this.date.setText("GRESKA!");
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                dialog.setTitle(R.string.delete).setMessage(R.string.delete_message);
                dialog.setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // currentIncome is read at click time, so this deletes whatever income the
                        // row was last bound to.
                        Database.IncomeDao.delete(currentIncome);
                    }
                });
                dialog.setNegativeButton(R.string.nah, null);
                dialog.show();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShowEditIncomeDialogEvent(currentIncome));
            }
        });
    }

    private String getPercentageString(Income income){
        BigDecimal result = MoneyUtil.calculatePercentage(new BigDecimal(income.getAmount()), percentage);
        return result.toString();
    }

    /**
     * Tips count only when they parse as a number above zero: "2.50" gives true, while null, "0",
     * "-1" or "abc" give false, the last through the caught NumberFormatException.
     */
    private boolean isTipsGreaterThanZero(Income income) {
        boolean hasTips = false;
        try {
            if (income.getTips() != null) {
                Double tipsAmount = Double.parseDouble(income.getTips());
                if (tipsAmount > 0.0) {
                    hasTips = true;
                }
            }
        } catch (NumberFormatException e) {
            // no tips or not in correct format
        }
        return hasTips;
    }
}
