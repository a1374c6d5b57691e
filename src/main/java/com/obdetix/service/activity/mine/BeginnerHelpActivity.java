/*
 * Shows a help screen where a row of category chips drives an option list beneath it. onCreate
 * inflates the layout, binds the annotated fields, then sets up the title bar and the chips.
 * Checking a chip puts its label into the list heading and rebuilds the rows for that category;
 * only the account category adds rows. Each row's button hands its tag to performOptionClick.
 */
package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.utils.DensityUtils;
import com.me.support.widget.MyFloatLayout;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BeginnerHelpActivity extends MyBaseActivity
{
    @ViewInject(R.id.titleBar) private ViewGroup titleBar;
    @ViewInject(R.id.optionList) private ViewGroup optionList;
    @ViewInject(R.id.listTitle) private TextView listTitle;
    @ViewInject(R.id.myFilterLayout) private MyFloatLayout myFloatLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner_help);
        // Binding has to follow setContentView so the annotated fields find their views, and has
        // to precede the init calls that dereference them.
        x.view().inject(this);
        initTitleBar();
        initFilterLayout();
    }


    private void initTitleBar()
    {
        ((TextView)titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.BeginnerHelp);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    private void initFilterLayout()
    {
        myFloatLayout.setSingleSelect(true);
        myFloatLayout.setMustSelect(true);
        myFloatLayout.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.032f));
        myFloatLayout.setTextColorList(getResources().getColorStateList(R.color.text_dualcolor_3));
        myFloatLayout.setTextBackgroundResId(R.drawable.filter_bg2);

        myFloatLayout.setItemMargin(DensityUtils.widthPercentToPix(0.01));
        myFloatLayout.setSidePadding(DensityUtils.widthPercentToPix(0.005));

        // Each cell's tag is its label's string resource id
        myFloatLayout.addCell(getString(R.string.AccountRelated), R.string.AccountRelated);
        myFloatLayout.addCell(getString(R.string.MaintenanceRelated), R.string.MaintenanceRelated);
        myFloatLayout.addCell(getString(R.string.RepairRelated), R.string.RepairRelated);
        myFloatLayout.addCell(getString(R.string.LiftRelated), R.string.LiftRelated);
        myFloatLayout.addCell(getString(R.string.Other), R.string.Other);

        // Events with isChecked false are ignored. Casting tag to Integer works because addCell
        // stored each label's resource id as the tag.
        myFloatLayout.setOnItemClickListener(new MyFloatLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(boolean isChecked, int pos, Object tag)
            {
                if(isChecked)
                {
                    listTitle.setText((Integer)tag);
                    setupOptionList((Integer)tag);
                }
            }
        });

        myFloatLayout.buildAutoFeedLine(0);
    }

    private void setupOptionList(int tag)
    {
        // Clearing first stops rows from an earlier selection from piling up. A category without a
        // branch below leaves the list empty.
        optionList.removeAllViews();
        if(tag == R.string.AccountRelated)
        {
            addOptionLine("个人信息有误？",0,false);
            addOptionLine("公司信息有误？",1,true);
        }
    }

    private void addOptionLine(String text, Object tag, boolean isLastInGroup)
    {
        View itemView = LayoutInflater.from(this).inflate(R.layout.option_line, null);
        // The group's last row hides its divider so no line trails after it.
        if(isLastInGroup)
            itemView.findViewById(R.id.divideLine).setVisibility(View.GONE);
        optionList.addView(itemView);
        // Width is set only after addView because inflating with a null parent yields a view with
        // no layout params until optionList supplies them.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((TextView)itemView.findViewById(androidx.media.R.id.text)).setText(text);
        itemView.findViewById(R.id.btn_option).setTag(tag);
        // The click reads the tag back from the button, so the row's tag (0 or 1 here) reaches
        // performOptionClick.
        itemView.findViewById(R.id.btn_option).setOnClickListener(v->{performOptionClick(v.getTag());});


    }

    /**
     * Receives the tag that addOptionLine attached to the clicked row's button.
     */
    private void performOptionClick(Object tag)
    {

    }
}
