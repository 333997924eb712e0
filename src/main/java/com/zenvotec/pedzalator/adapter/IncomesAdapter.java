/*
 * Binds each income to an IncomeViewHolder. The pay percentage is read once, when the adapter is
 * built, and the same BigDecimal goes to every holder, so a later change of the setting shows only
 * in a newly built adapter.
 */
package com.zenvotec.pedzalator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.app.Preferences;
import com.zenvotec.pedzalator.object.Income;
import com.zenvotec.pedzalator.viewholder.IncomeViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Shows one row per income, each with its pay-percentage share.
 */
public class IncomesAdapter extends RecyclerView.Adapter<IncomeViewHolder> {

    private final List<Income> incomes;
    private final BigDecimal percentage;

    public IncomesAdapter(Context context, List<Income> incomes) {
        // The list is kept as given, not copied; the adapter shows changes to it only when
        // notified.
        this.incomes = incomes;
        // new BigDecimal throws NumberFormatException if the stored setting is not a plain
        // decimal.
        this.percentage = new BigDecimal(new Preferences(context).getPayPercentage());
    }

    @Override
    public IncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IncomeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_income, parent, false), percentage);
    }

    @Override
    public void onBindViewHolder(IncomeViewHolder holder, int position) {
        holder.bind(incomes.get(position));
    }

    @Override
    public int getItemCount() {
        return incomes.size();
    }
}
