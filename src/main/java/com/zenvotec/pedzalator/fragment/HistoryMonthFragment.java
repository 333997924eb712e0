/*
 * Shows the incomes of one month in a list, together with totals. newInstance stores the month and
 * year in the arguments. onCreateView reads them back, loads that month's incomes through
 * Database.IncomeDao using the calculate-from-date preference, and finds the views. Each onResume
 * starts a TotalCalculatorTask, which is given the total, percent and tips views, and binds a new
 * IncomesAdapter over the loaded list. Quick taps on the total swap in an image.
 */
package com.zenvotec.pedzalator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvotec.pedzalator.R;
import com.zenvotec.pedzalator.adapter.IncomesAdapter;
import com.zenvotec.pedzalator.app.Database;
import com.zenvotec.pedzalator.app.Preferences;
import com.zenvotec.pedzalator.object.Income;
import com.zenvotec.pedzalator.object.MonthYearPair;
import com.zenvotec.pedzalator.task.TotalCalculatorTask;

import java.util.List;

public class HistoryMonthFragment
  extends Fragment
  implements View.OnClickListener
{
  private static final String MONTH = "month";
  private static final String YEAR  = "year";

  /**
   * Static and shared by every instance; it is created from the container's context on the first
   * onCreateView.
   */
  private static Preferences preferences;

  /**
   * This is assigned only in initVariables, so each resume binds the same list that was loaded
   * when the view was created.
   */
  private List<Income>           incomes;
  private IncomesAdapter         adapter;
  private RecyclerView           incomeList;
  private RecyclerView.LayoutManager layoutManager;
  private TextView               total;
  private TextView               totalPercent;
  private TextView               tips;
  private View                   tipsContainer;
  private MonthYearPair          monthYearPair;
  private ImageView              easternEgg1;

  /**
   * Marks the start of the two-second tap window. It starts at 0, so the first tap always opens a
   * new window.
   */
  private long firstClickTimestamp;
  private int  numberOfTaps;

  public static Fragment newInstance(MonthYearPair value) {
    Fragment fragment  = new HistoryMonthFragment();
    Bundle   arguments = new Bundle();

    arguments.putInt(MONTH, value.getMonth());
    arguments.putInt(YEAR, value.getYear());

    fragment.setArguments(arguments);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    if (preferences == null) {
      preferences = new Preferences(container.getContext());
    }

    View rootView = inflater.inflate(R.layout.fragment_history_month,
                                     container,
                                     false);

    // initVariables must run first because initLayout uses incomeList, which it finds.
    initVariables(rootView);
    initLayout();

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The totals are recalculated on every resume, not only when the view is created.
    recalculateTotals();
    refreshView();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  private void recalculateTotals() {
    // The task runs only while the fragment has an activity; when getActivity returns null it is
    // skipped.
    Context context = getActivity();
    if (context != null) {
      new TotalCalculatorTask(context,
                              monthYearPair.getMonth(),
                              monthYearPair.getYear(),
                              total,
                              totalPercent,
                              tips)
        .execute();
    }
  }

  private void initVariables(View rootView) {
    Bundle arguments = getArguments();

    // getInt returns 0 if a key is missing, but newInstance always stores both keys.
    int month = arguments.getInt(MONTH);
    int year = arguments.getInt(YEAR);

    monthYearPair = new MonthYearPair(month, year);

    incomes = Database.IncomeDao.findForMonthAndYear(month, year,
                                                     preferences.getCalculateFromDate());

    easternEgg1 = (ImageView) rootView.findViewById(R.id.image_eastern_egg_1);
    total = (TextView) rootView.findViewById(R.id.text_total);
    totalPercent = (TextView) rootView.findViewById(R.id.text_total_percent);
    tips = (TextView) rootView.findViewById(R.id.text_tips);
    incomeList = (RecyclerView) rootView.findViewById(R.id.list_history);

    total.setOnClickListener(this);

    tipsContainer = rootView.findViewById(R.id.container_tips);
  }

  private void initLayout() {
    layoutManager = new LinearLayoutManager(getActivity());
    incomeList.setLayoutManager(layoutManager);
    incomeList.setItemAnimator(new DefaultItemAnimator());
  }

  private void refreshView() {
    adapter = new IncomesAdapter(getActivity(), incomes);
    incomeList.setAdapter(adapter);

    // Visibility is applied on every resume, so a change to the tips preference shows when the
    // user comes back.
    if (preferences.getTipsEnabled()) {
      tipsContainer.setVisibility(View.VISIBLE);
    } else {
      tipsContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    // Example: the first tap at t=0 sets the timestamp. A tap at 800 ms raises numberOfTaps to 1.
    // A tap at 1500 ms shows the toast and sets the image. A tap after 2000 ms only restarts the
    // window.
    if ((System.currentTimeMillis() - firstClickTimestamp) < 2000) {
      if (numberOfTaps < 1) {
        numberOfTaps++;
      } else {
        Toast.makeText(view.getContext(), "hehehe", Toast.LENGTH_SHORT).show();
        easternEgg1.setImageResource(R.drawable.eastern_egg_1);
      }
    } else {
      firstClickTimestamp = System.currentTimeMillis();
    }
  }
}
