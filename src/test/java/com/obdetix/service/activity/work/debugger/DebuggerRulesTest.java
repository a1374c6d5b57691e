package com.obdetix.service.activity.work.debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.testing.StartSupport;
import com.obdetix.service.entity.debugger.ParameterBean;
import com.obdetix.service.entity.debugger.ParameterGroupBean;
import com.obdetix.service.helper.AddsParser;
import com.obdetix.service.helper.DebuggerHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The rules the debugger rests on: command frames, the values and ranges shown, the modify screen's checks. */
public class DebuggerRulesTest extends StartSupport {

    /**
     * Runs before every test, so each test starts from the data source as initDataSource leaves
     * it.
     */
    @Before
    public void data() {
        DebuggerHelper.initDataSource();
    }

    /**
     * Sets the reading on the shared bean itself and returns that bean, so the reading stays on it
     * for later calls in the same test.
     */
    private static ParameterBean param(String code, String realData) {
        for (ParameterGroupBean group : DebuggerHelper.getLogicParamGroup()) {
            for (ParameterBean bean : group.getParam()) {
                if (bean.getCode().equals(code)) {
                    bean.setRealData(realData);
                    return bean;
                }
            }
        }
        // A code missing from every logic group fails the test and names the code.
        throw new AssertionError(code);
    }

    @Test
    public void commandFramesEndWithTheLowByteOfTheirSum() {
        // Each frame is A9, a command byte, 8 address digits, 8 data digits and a check byte over
        // everything after A9. Here 0x15 + 0x04 = 0x19.
        assertEquals("A915000004000000000019", AddsParser.getLogicReadCmdString("0400"));
        // 0x25 + 0x0A = 0x2F. The low byte is kept, so a sum past 0xFF wraps.
        assertEquals("A925000000000000000A2F", AddsParser.getLogicWriteCmdString("0000", "0000000A"));
        // 0x12 + 0x20 + 0x04 = 0x36.
        assertEquals("A912200004000000000036", AddsParser.getStandardReadCmdString("0400", AddsParser.STANDARD_CMD_READ));
        // 0x30 + 0x30 + 0x01 + 0x41 + 0x01 = 0xA3.
        assertEquals("A9303000014100010000A3", AddsParser.getFreqReadCmdString("0001"));
    }

    @Test
    public void valuesAndRangesAsShown() {
        // The range does not depend on the reading, so the range checks pass an empty one.
        assertEquals("8", DebuggerHelper.parseRealData(param("C00.00", "00000008")));
        assertEquals("2-64", DebuggerHelper.parseRange(param("C00.00", "")));
        // a scale of 0.1: raw 50 is 5.0, the range 0-600 is 0.0-60.0
        assertEquals("5.0", DebuggerHelper.parseRealData(param("C00.01", "00000032")));
        assertEquals("0.0-60.0", DebuggerHelper.parseRange(param("C00.01", "")));
        // a value list: the port functions come from port_in.json, a code not in it is unused
        assertEquals("厅门锁", DebuggerHelper.parseRealData(param("C03.00", "00000002")));
        assertEquals("未使用", DebuggerHelper.parseRealData(param("C03.00", "00000009")));
        assertEquals("见取值说明", DebuggerHelper.parseRange(param("C00.02", "")));
        // hours and minutes
        assertEquals("22:30", DebuggerHelper.parseRealData(param("C02.00", "161E0000")));
        assertEquals("22:00", DebuggerHelper.parseRealData(param("C02.00", "16000000")));
        // floor bits, one byte a line
        assertEquals("00000000\n00000101", DebuggerHelper.parseRealData(param("C01.00", "00000005")));
        // the status page: speed in tenths, error codes not in the table show nothing
        assertEquals("2.5", DebuggerHelper.parseRealData_C04(param("C04.02", "00000019")));
        assertEquals("", DebuggerHelper.parseRealData_C04(param("C04.03", "00000063")));
    }

    @Test
    public void aTimeOnTheHourShowsTheReadingNotTheDefault() {
        // the energy saving start, whose default is 22:00, read as 08:00
        assertEquals("08:00", DebuggerHelper.parseRealData(param("C02.00", "08000000")));
    }

    private static ModifyParamActivity modify(ParameterBean bean) {
        // ModifyParamActivity takes its parameter from this static, so it must be set before the
        // activity is built.
        DebuggerHelper.operatingParam = bean;
        return Robolectric.buildActivity(ModifyParamActivity.class).setup().get();
    }

    @Test
    public void theModifyScreenChecksTheRangeAndShowsEachWayOfChanging() {
        // typed values: outside 2-64, or not a number, are refused before anything is sent
        ModifyParamActivity input = modify(param("C00.00", "00000008"));
        assertEquals("2-64", ((EditText) input.findViewById(R.id.editText)).getHint().toString());
        ((EditText) input.findViewById(R.id.editText)).setText("65");
        click(input.findViewById(R.id.btn_save));
        // 65 is one above the upper limit of 2-64.
        assertEquals(input.getString(R.string.PleaseInputDataInRange), toast(input));
        ((EditText) input.findViewById(R.id.editText)).setText("");
        click(input.findViewById(R.id.btn_save));
        assertEquals(input.getString(R.string.PleaseInputData), toast(input));

        // a value list: the current value is chosen, a tap chooses another
        ModifyParamActivity single = modify(param("C00.02", "00000001"));
        RecyclerView choices = single.findViewById(R.id.singleCheckRecyclerView);
        // A raw value of 1 puts the current choice at index 1.
        assertEquals("开启", ((TextView) at(choices, 1).findViewById(R.id.textContent)).getText().toString());
        assertTrue(at(choices, 1).isSelected());
        at(choices, 0).performClick();
        assertTrue(at(choices, 0).isSelected() && !at(choices, 1).isSelected());

        // floor bits: F1 to F8 from the name's (1-8), set as the low bits say; 全选 sets all, again clears all
        ModifyParamActivity floors = modify(param("C01.00", "00000005"));
        RecyclerView grid = floors.findViewById(R.id.floorCheckRecyclerView);
        assertEquals(8, grid.getAdapter().getItemCount());
        // The grid's items are the TextViews themselves, and index 2 is the third floor.
        assertEquals("F3", ((TextView) at(grid, 2)).getText().toString());
        // 5 = 101: F1 and F3 are on, F2 is off.
        assertTrue(at(grid, 0).isSelected() && !at(grid, 1).isSelected() && at(grid, 2).isSelected());
        CheckBox all = floors.findViewById(R.id.floorAllCheckBox);
        all.performClick();
        assertTrue(at(grid, 1).isSelected() && at(grid, 7).isSelected());
        all.performClick();
        assertTrue(!at(grid, 0).isSelected() && !at(grid, 2).isSelected());
    }

    /** Reading the parameters into a file needs a name that starts with 逻辑参数 and a connected controller. */
    @Test
    public void theUploadNeedsAProperNameAndAConnection() {
        ParamUploadActivity upload = Robolectric.buildActivity(ParamUploadActivity.class).setup().get();
        EditText name = upload.findViewById(R.id.editTextFileName);
        assertTrue(name.getText().toString().startsWith("逻辑参数"));
        // The space makes the name fail the name check. Without it, the name passes, and the
        // missing connection is reported next.
        name.setText("逻辑参数 A");
        click(upload.findViewById(R.id.doUpload));
        assertEquals(upload.getString(R.string.check_file_name),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.lottie_dialog_description)).getText().toString());
        name.setText("逻辑参数A");
        click(upload.findViewById(R.id.doUpload));
        assertEquals(upload.getString(R.string.BLE_NotConnectYet), ((TextView) upload.findViewById(R.id.toastText)).getText().toString());
    }
}
