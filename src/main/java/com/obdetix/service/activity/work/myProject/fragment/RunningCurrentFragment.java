/*
 * Shows a table of running-current readings and plots it as a line chart. Power current and motor
 * current are each read going up (上行) and going down (下行) at eight load percentages from 0% to
 * 110%. onCreate unpacks the record list and the finish status from the fragment arguments.
 * onCreateView then builds the table and binds each column of eight EditTexts to one
 * TextInputHelper. When the list holds exactly four records, each helper is seeded from the record
 * whose category and item field match its column, and on finished input it writes back to that
 * record and redraws all four lines. getData returns that same edited list.
 */
package com.obdetix.service.activity.work.myProject.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdetix.service.activity.work.fragment.LazyFragment;
import com.obdetix.service.activity.work.myProject.installStage.InstallStageHelper;
import com.obdetix.service.entity.BaseFormWithCameraBean;
import com.obdetix.service.entity.DebugWorkBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.me.support.R;
import com.me.support.helper.TextInputHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.TextUtils;
import com.me.support.widget.PercentLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//设备调试检测表单
public class RunningCurrentFragment<T extends BaseFormWithCameraBean> extends LazyFragment {

    /**
     * Bundle key for the record list: newInstance writes it and onCreate reads it back.
     */
    public static final String QUALITY_INSPECTION_LIST = "quality_inspection_list";
    public static final String ELEVATORSTYPE = "elevatorstype";

    /**
     * onCreate replaces this list with the one from the arguments. The input callbacks set
     * checkValue on its items in place, so getData hands back the edited values.
     */
    private ArrayList<T> itemsBeanArrayList = new ArrayList<>();

    /**
     * Each helper owns one column of the table: the eight EditTexts for one current type and
     * direction, one per load percentage, in valueArry order.
     */
    private TextInputHelper powerUpHelper;//电源上行
    private TextInputHelper powerDownHelper;//电源下行
    private TextInputHelper motorUpHelper;//电机上行
    private TextInputHelper motorDownHelper;//电机下行

    /**
     * Root container from fragment_project_information; onCreateView clears it and appends the
     * table, spacers and chart in display order.
     */
    private PercentLinearLayout mPercentLinearLayout;//容器
    private LineChart lineChart;//曲线图

    /**
     * The list is cast to Serializable here and later cast back to ArrayList in onCreate, so
     * callers should pass an ArrayList of records.
     */
    public static RunningCurrentFragment newInstance(List list,int finishStatus) {
        Bundle args = new Bundle();
        RunningCurrentFragment fragment = new RunningCurrentFragment();
        args.putSerializable(QUALITY_INSPECTION_LIST, (Serializable) list);
        // A status of 1 makes every field read-only in onCreateView; onCreate falls back to 0 when
        // the key is absent.
        args.putInt("extra_finish_status",finishStatus);
        fragment.setArguments(args);
        return fragment;
    }

    private String[] weightBulkArr;//自重配重数组

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values come only from the arguments, so a fragment built without newInstance
            // keeps the empty list and status 0.
            itemsBeanArrayList = (ArrayList<T>) getArguments().getSerializable(QUALITY_INSPECTION_LIST);
            mFinishStatus = getArguments().getInt("extra_finish_status",0);
        }
        weightBulkArr = new String[]{"", ""};
        if (itemsBeanArrayList.size() > 1) {
            String checkValue = itemsBeanArrayList.get(1).getBaseCheckValue();
            if (checkValue.contains(",")) {
                String[] split = checkValue.split(",", -1);
                if (split != null && split.length == 2) {
                    weightBulkArr[0] = split[0];
                    weightBulkArr[1] = split[1];
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_information, container, false);
        mPercentLinearLayout = view.findViewById(R.id.container_PLL);
        // The inflated layout's container is emptied first, so only the views added below are
        // shown, in the order they are added.
        mPercentLinearLayout.removeAllViews();

        //电流输入表格
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // Inflated with attachToRoot false and added by hand, so it lands in the container after
        // the divider view.
        View itemlayout = inflater.inflate(R.layout.item_running_current, container, false);
        mPercentLinearLayout.addView(itemlayout);
        TextView powerTV = itemlayout.findViewById(R.id.powerTV);
        TextView motorTV = itemlayout.findViewById(R.id.motorTV);
        // Only the power label gets the leading asterisk from TextUtils.highlightSpan; the motor
        // label is plain text.
        powerTV.append(TextUtils.highlightSpan("*", 0, 1));
        powerTV.append("电源电流");
        motorTV.append("电机电流");


        // percentTV is reused for each row's label. Row i shows valueArry[i], so the ids suffixed
        // 0, 30, 40, 45, 50, 60, 100, 110 line up with indexes 0 to 7.
        TextView percentTV = itemlayout.findViewById(R.id.percentTV_0);//百分比
        EditText powerUp = itemlayout.findViewById(R.id.powerUp_0);//电源上行
        EditText powerDown = itemlayout.findViewById(R.id.powerDown_0);//电源下行
        EditText motorUp = itemlayout.findViewById(R.id.motorUp_0);//电机上行
        EditText motorDown = itemlayout.findViewById(R.id.motorDown_0);//电机下行
        percentTV.setText(valueArry[0]);

        percentTV = itemlayout.findViewById(R.id.percentTV_30);//百分比
        EditText powerUp30 = itemlayout.findViewById(R.id.powerUp_30);//电源上行
        EditText powerDown30 = itemlayout.findViewById(R.id.powerDown_30);//电源下行
        EditText motorUp30 = itemlayout.findViewById(R.id.motorUp_30);//电机上行
        EditText motorDown30 = itemlayout.findViewById(R.id.motorDown_30);//电机下行
        percentTV.setText(valueArry[1]);

        percentTV = itemlayout.findViewById(R.id.percentTV_40);//百分比
        EditText powerUp40 = itemlayout.findViewById(R.id.powerUp_40);//电源上行
        EditText powerDown40 = itemlayout.findViewById(R.id.powerDown_40);//电源下行
        EditText motorUp40 = itemlayout.findViewById(R.id.motorUp_40);//电机上行
        EditText motorDown40 = itemlayout.findViewById(R.id.motorDown_40);//电机下行
        percentTV.setText(valueArry[2]);

        percentTV = itemlayout.findViewById(R.id.percentTV_45);//百分比
        EditText powerUp45 = itemlayout.findViewById(R.id.powerUp_45);//电源上行
        EditText powerDown45 = itemlayout.findViewById(R.id.powerDown_45);//电源下行
        EditText motorUp45 = itemlayout.findViewById(R.id.motorUp_45);//电机上行
        EditText motorDown45 = itemlayout.findViewById(R.id.motorDown_45);//电机下行
        percentTV.setText(valueArry[3]);


        percentTV = itemlayout.findViewById(R.id.percentTV_50);//百分比
        EditText powerUp50 = itemlayout.findViewById(R.id.powerUp_50);//电源上行
        EditText powerDown50 = itemlayout.findViewById(R.id.powerDown_50);//电源下行
        EditText motorUp50 = itemlayout.findViewById(R.id.motorUp_50);//电机上行
        EditText motorDown50 = itemlayout.findViewById(R.id.motorDown_50);//电机下行
        percentTV.setText(valueArry[4]);

        percentTV = itemlayout.findViewById(R.id.percentTV_60);//百分比
        EditText powerUp60 = itemlayout.findViewById(R.id.powerUp_60);//电源上行
        EditText powerDown60 = itemlayout.findViewById(R.id.powerDown_60);//电源下行
        EditText motorUp60 = itemlayout.findViewById(R.id.motorUp_60);//电机上行
        EditText motorDown60 = itemlayout.findViewById(R.id.motorDown_60);//电机下行
        percentTV.setText(valueArry[5]);

        percentTV = itemlayout.findViewById(R.id.percentTV_100);//百分比
        EditText powerUp100 = itemlayout.findViewById(R.id.powerUp_100);//电源上行
        EditText powerDown100 = itemlayout.findViewById(R.id.powerDown_100);//电源下行
        EditText motorUp100 = itemlayout.findViewById(R.id.motorUp_100);//电机上行
        EditText motorDown100 = itemlayout.findViewById(R.id.motorDown_100);//电机下行
        percentTV.setText(valueArry[6]);

        percentTV = itemlayout.findViewById(R.id.percentTV_110);//百分比
        EditText powerUp110 = itemlayout.findViewById(R.id.powerUp_110);//电源上行
        EditText powerDown110 = itemlayout.findViewById(R.id.powerDown_110);//电源下行
        EditText motorUp110 = itemlayout.findViewById(R.id.motorUp_110);//电机上行
        EditText motorDown110 = itemlayout.findViewById(R.id.motorDown_110);//电机下行
        percentTV.setText(valueArry[7]);

        //电源上行监听
        powerUpHelper = new TextInputHelper();
        // The order of views here sets the order of getTextList, which setLineChartData uses as
        // the x index. It must match the row order of valueArry.
        powerUpHelper.addViews(powerUp, powerUp30, powerUp40, powerUp45, powerUp50, powerUp60, powerUp100, powerUp110);
        // Seeding runs only when there are exactly four records. Each of the four columns looks
        // for its own category and direction pair, and a column with no matching record is left
        // unseeded.
        if (itemsBeanArrayList.size() == 4)
            for (int j = 0; j < 4; j++) {
                // The cast treats every record as DebugWorkBean.RecordsBean whatever T is, so the
                // list passed in must hold that type.
                if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电源电流")
                        && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("上行")))
                    powerUpHelper.setTextStr(((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCheckValue());
            }
        // Fires when input in this column finishes: it updates the matching record first and then
        // redraws the chart from all four helpers.
        powerUpHelper.setOnInputLister(new TextInputHelper.OnInputLister() {
            @Override
            public void onFinishInputCallback(String inputText) {
                LogUtils.e("inputText-->--powerUpHelper-->" + inputText);
                if (itemsBeanArrayList.size() == 4)
                    for (int j = 0; j < 4; j++) {
                        if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电源电流")
                                && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("上行")))
                            ((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).setCheckValue(powerUpHelper.getTextStr());
                    }
                // The redraw reads every helper, so a change in one column refreshes all four
                // lines.
                setLineChartData();
            }
        });
        //电源下行监听
        powerDownHelper = new TextInputHelper();
        // Same pattern as the power-up column, keyed on 电源电流 and 下行.
        powerDownHelper.addViews(powerDown, powerDown30, powerDown40, powerDown45, powerDown50, powerDown60, powerDown100, powerDown110);
        if (itemsBeanArrayList.size() == 4)
            for (int j = 0; j < 4; j++) {
                if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电源电流")
                        && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("下行")))
                    powerDownHelper.setTextStr(((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCheckValue());
            }
        powerDownHelper.setOnInputLister(new TextInputHelper.OnInputLister() {
            @Override
            public void onFinishInputCallback(String inputText) {
                LogUtils.e("inputText-->--powerDownHelper-->" + inputText);
                if (itemsBeanArrayList.size() == 4)
                    for (int j = 0; j < 4; j++) {
                        if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电源电流")
                                && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("下行")))
                            ((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).setCheckValue(powerDownHelper.getTextStr());
                    }
                setLineChartData();
            }
        });
        //电机上行监听
        motorUpHelper = new TextInputHelper();
        // Same pattern again, keyed on 电机电流 and 上行.
        motorUpHelper.addViews(motorUp, motorUp30, motorUp40, motorUp45, motorUp50, motorUp60, motorUp100, motorUp110);
        if (itemsBeanArrayList.size() == 4)
            for (int j = 0; j < 4; j++) {
                if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电机电流")
                        && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("上行")))
                    motorUpHelper.setTextStr(((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCheckValue());
            }
        motorUpHelper.setOnInputLister(new TextInputHelper.OnInputLister() {
            @Override
            public void onFinishInputCallback(String inputText) {
                LogUtils.e("inputText-->--motorUpHelper-->" + inputText);
                if (itemsBeanArrayList.size() == 4)
                    for (int j = 0; j < 4; j++) {
                        if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电机电流")
                                && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("上行")))
                            ((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).setCheckValue(motorUpHelper.getTextStr());
                    }
                setLineChartData();
            }
        });
        //电机下行监听
        motorDownHelper = new TextInputHelper();
        // Last column, keyed on 电机电流 and 下行. All four helpers must exist before setLineChartData
        // runs, because it reads each one.
        motorDownHelper.addViews(motorDown, motorDown30, motorDown40, motorDown45, motorDown50, motorDown60, motorDown100, motorDown110);
        if (itemsBeanArrayList.size() == 4)
            for (int j = 0; j < 4; j++) {
                if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电机电流")
                        && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("下行")))
                    motorDownHelper.setTextStr(((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCheckValue());
            }
        motorDownHelper.setOnInputLister(new TextInputHelper.OnInputLister() {
            @Override
            public void onFinishInputCallback(String inputText) {
                LogUtils.e("inputText-->--motorDownHelper-->" + inputText);
                if (itemsBeanArrayList.size() == 4)
                    for (int j = 0; j < 4; j++) {
                        if (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getCategory().equals("电机电流")
                                && (((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).getItemField().equals("下行")))
                            ((DebugWorkBean.RecordsBean) itemsBeanArrayList.get(j)).setCheckValue(motorDownHelper.getTextStr());
                    }
                setLineChartData();
            }
        });

        //显示图表
        InstallStageHelper.addDevideView(mPercentLinearLayout);
        // A spacer 4% of the width tall separates the table from the chart.
        InstallStageHelper.addWhiteView(mPercentLinearLayout, DensityUtils.widthPercentToPix(0.04));
        lineChart = new LineChart(getContext());
        lineChart.setBackgroundColor(Color.WHITE);
        mPercentLinearLayout.addView(lineChart);
        // Layout params are changed only after addView, because a view created in code has no
        // LayoutParams until it is added to a parent.
        lineChart.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The chart is sized square-ish: its height is 0.8 of the width, converted to pixels by
        // DensityUtils.
        lineChart.getLayoutParams().height = DensityUtils.widthPercentToPix(0.8);
        Description description = new Description();
        // An empty description replaces the chart's default description label.
        description.setText("");
        lineChart.setDescription(description);
        // The first call finds no chart data yet, so it takes the branch that builds and styles
        // the four data sets.
        setLineChartData();

        InstallStageHelper.addWhiteView(mPercentLinearLayout, DensityUtils.widthPercentToPix(0.04));

        // Locking happens after the helpers are seeded and the chart is drawn, so a finished task
        // still shows its stored values.
        if (mFinishStatus == 1) {//是，不能编辑
            powerUp.setEnabled(false);//电源上行
            powerDown.setEnabled(false);//电源下行
            motorUp.setEnabled(false);//电机上行
            motorDown.setEnabled(false);//电机下行

            powerUp30.setEnabled(false);//电源上行
            powerDown30.setEnabled(false);//电源下行
            motorUp30.setEnabled(false);//电机上行
            motorDown30.setEnabled(false);//电机下行

            powerUp40.setEnabled(false);//电源上行
            powerDown40.setEnabled(false);//电源下行
            motorUp40.setEnabled(false);//电机上行
            motorDown40.setEnabled(false);//电机下行

            powerUp45.setEnabled(false);//电源上行
            powerDown45.setEnabled(false);//电源下行
            motorUp45.setEnabled(false);//电机上行
            motorDown45.setEnabled(false);//电机下行

            powerUp50.setEnabled(false);//电源上行
            powerDown50.setEnabled(false);//电源下行
            motorUp50.setEnabled(false);//电机上行
            motorDown50.setEnabled(false);//电机下行

            powerUp60.setEnabled(false);//电源上行
            powerDown60.setEnabled(false);//电源下行
            motorUp60.setEnabled(false);//电机上行
            motorDown60.setEnabled(false);//电机下行

            powerUp100.setEnabled(false);//电源上行
            powerDown100.setEnabled(false);//电源下行
            motorUp100.setEnabled(false);//电机上行
            motorDown100.setEnabled(false);//电机下行

            powerUp110.setEnabled(false);//电源上行
            powerDown110.setEnabled(false);//电源下行
            motorUp110.setEnabled(false);//电机上行
            motorDown110.setEnabled(false);//电机下行
        }
        return view;
    }

    @Override
    protected void lazyInit() {

    }

    /**
     * These hold the four lines in the order power up, power down, motor up, motor down. Each call
     * to setLineChartData reassigns them.
     */
    LineDataSet set1, set2, set3, set4;


    /**
     * Turns each helper's eight strings into chart points. The first call builds the data sets,
     * and later calls only swap the points inside the existing sets.
     */
    private void setLineChartData() {

        List<Entry> upElectricList;
        List<Entry> downElectricList;
        List<Entry> upMoterList;
        List<Entry> downMoterList;

        upElectricList = new ArrayList<>();  // 某个点的坐标
        downElectricList = new ArrayList<>();
        upMoterList = new ArrayList<>();
        downMoterList = new ArrayList<>();
        // Each list gives one string per field in the order passed to addViews, so index i is row
        // i of the table.
        List<String> upTextList = powerUpHelper.getTextList();
        for (int i = 0; i < upTextList.size(); i++) {
            // A lone "." counts as 0, so a half-typed decimal still plots. Any other text is
            // parsed with Float.valueOf, and x is the row index, so the 45% row plots at x = 3.
            upElectricList.add(new Entry(i, upTextList.get(i).equals(".") ? 0 : Float.valueOf(upTextList.get(i))));
        }
        List<String> downTextList = powerDownHelper.getTextList();
        for (int i = 0; i < downTextList.size(); i++) {
            downElectricList.add(new Entry(i, downTextList.get(i).equals(".") ? 0 : Float.valueOf(downTextList.get(i))));
        }
        List<String> upMoterTextList = motorUpHelper.getTextList();
        for (int i = 0; i < upMoterTextList.size(); i++) {
            upMoterList.add(new Entry(i, upMoterTextList.get(i).equals(".") ? 0 : Float.valueOf(upMoterTextList.get(i))));
        }
        List<String> downMoterTextList = motorDownHelper.getTextList();
        for (int i = 0; i < downMoterTextList.size(); i++) {
            downMoterList.add(new Entry(i, downMoterTextList.get(i).equals(".") ? 0 : Float.valueOf(downMoterTextList.get(i))));
        }
        // The update path fetches sets 0 to 3 by index and relies on the order in which the else
        // branch passed them to LineData.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            set3 = (LineDataSet) lineChart.getData().getDataSetByIndex(2);
            set4 = (LineDataSet) lineChart.getData().getDataSetByIndex(3);
            set1.setValues(upElectricList);
            set2.setValues(downElectricList);
            set3.setValues(upMoterList);
            set4.setValues(downMoterList);
            // The data object recomputes its bounds from the new values first, then the chart
            // recomputes its axes from that data.
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
//设置线的风格和数据集
            set1 = new LineDataSet(upElectricList, "电源上行");
            // Sets how strongly the lines bend when cubic drawing is used.
            set1.setCubicIntensity(1.0f);
            //设置坐标轴倚靠的轴线，可以是左轴，也可以是右轴。
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            //颜色
            set1.setColor(Color.parseColor("#5087ec"));
            //顶点圆圈的颜色
            set1.setCircleColor(Color.parseColor("#5087ec"));
            //线宽
            set1.setLineWidth(1f);
            //顶点的半径
            set1.setCircleRadius(2f);
            //是否填充曲线的内容
            set1.setDrawFilled(false);
            //填充的透明度，范围是0-255；
            set1.setFillAlpha(255);
            //填充的颜色
            set1.setFillColor(ColorTemplate.rgb("ffffff"));
            //设置点击曲线时，线条的颜色
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            //绘制点时，圆点实心
            set1.setDrawCircleHole(false);



//设置线的风格和数据集
            set2 = new LineDataSet(downElectricList, "电源下行");
            //设置坐标轴倚靠的轴线，可以是左轴，也可以是右轴。
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            //颜色
            set2.setColor(Color.parseColor("#68bbc4"));
            //顶点圆圈的颜色
            set2.setCircleColor(Color.parseColor("#68bbc4"));
            //线宽
            set2.setLineWidth(1f);
            //顶点的半径
            set2.setCircleRadius(2f);
            //填充的透明度，范围是0-255；
            set2.setFillAlpha(65);
            //填充的颜色
            set2.setFillColor(Color.RED);
            set2.setDrawCircleHole(false);
            //设置点击曲线时，线条的颜色
            set2.setHighLightColor(Color.rgb(244, 117, 117));


//设置线的风格和数据集
            set3 = new LineDataSet(upMoterList, "电机上行");
            //设置坐标轴倚靠的轴线，可以是左轴，也可以是右轴。
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            //颜色
            set3.setColor(Color.parseColor("#58a55c"));
            //顶点圆圈的颜色
            set3.setCircleColor(Color.parseColor("#58a55c"));
            //线宽
            set3.setLineWidth(1f);
            //顶点的半径
            set3.setCircleRadius(2f);
            //填充的透明度，范围是0-255；
            set3.setFillAlpha(65);
            //填充的颜色
            set3.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));

            set3.setDrawCircleHole(false);
            //设置点击曲线时，线条的颜色
            set3.setHighLightColor(Color.rgb(244, 117, 117));

            // Same axis, width and radius as the other lines, in its own color.
            set4 = new LineDataSet(downMoterList, "电机下行");
            set4.setAxisDependency(YAxis.AxisDependency.LEFT);
            set4.setColor(Color.parseColor("#f2bd42"));
            set4.setCircleColor(Color.parseColor("#f2bd42"));
            set4.setDrawCircleHole(true);
            //线宽
            set4.setLineWidth(1f);
            //顶点的半径
            set4.setCircleRadius(2f);
            //填充的透明度，范围是0-255；
            set4.setFillAlpha(65);
            //填充的颜色
            set4.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
            // This later call overrides the true set a few lines above, so set4 ends up drawing
            // solid circles like the other three lines.
            set4.setDrawCircleHole(false);
            //设置点击曲线时，线条的颜色
            set4.setHighLightColor(Color.rgb(244, 117, 117));
            // Dataset order here fixes the indexes 0 to 3 that the update path reads back.
            LineData data = new LineData(set1, set2, set3, set4);
            //颜色
            data.setValueTextColor(Color.RED);
            //字体大小
            data.setValueTextSize(9f);


            //不画点数据
            lineChart.getRenderer().setDisableDrawValue(true);//不让折线上显示数字


            // The x axis shows percentage labels instead of the raw indexes 0 to 7.
            XAxis xAxis = lineChart.getXAxis();
            //修改显示的数据
            HashMap<Integer, String> map = new HashMap<>();
            // Maps each point's x to the label for the same row. It reads the first eight points
            // of the power-up list, so that helper must supply at least eight values.
            for (int i = 0; i < valueArry.length; i++) {
                map.put((int) upElectricList.get(i).getX(), valueArry[i]);
            }
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // A value of 6.0 maps to "100%"; any x without a key returns null.
                    return map.get((int) value);
                }
            });


            //显示图表的曲线包含的数据,这样就显示了图表
            lineChart.setData(data);
        }


    }

    @Override
    public void onDestroyView() {
        // Detaches the fields from each helper and drops the chart data before the view goes away.
        // onCreateView creates new helpers and a new chart every time it runs.
        powerUpHelper.removeViews();
        powerDownHelper.removeViews();
        motorUpHelper.removeViews();
        motorDownHelper.removeViews();
        lineChart.setData(null);
        LogUtils.e("RunningCurrentFragment-->onDestroyView");
        super.onDestroyView();
    }

    /**
     * Returns the live list, including any values the input callbacks have written into its
     * records.
     */
    public ArrayList getData() {
        return itemsBeanArrayList;
    }

    /**
     * Read in onCreate and checked once in onCreateView; any value other than 1 leaves every field
     * editable.
     */
    private int mFinishStatus;//1:任务已完成，不可编辑

    /**
     * Eight load labels, shared by the table rows and the x-axis formatter; index i is both row i
     * and x = i.
     */
    final String[] valueArry = {"0%", "30%", "40%", "45%", "50%", "60%", "100%", "110%"};


}
