/*
 * Collects a leave request and posts it through WSClient: a unit from the server's punch list, a
 * leave category, an inclusive date range and a free-text note. onCreate fills both date labels
 * with today and wires the two date pickers and the save button. It also loads the punch list
 * asynchronously into the unit spinner. The save handler checks in a fixed order (note, date
 * parse, start not after end, unit selected) and sends only after every check passes. Success
 * closes the activity and failure shows the server message. The date labels double as state, since
 * saving reads each date back from the text before its first space.
 */
package tw.obtenor.vibotworkui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.IdManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.PunchData;
import tw.obtenor.vibotworkui.model.request.AddLeaveNewRequest;
import tw.obtenor.vibotworkui.model.request.PunchListRequest;
import tw.obtenor.vibotworkui.model.response.PunchListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.model.time.DateTime;
import tw.obtenor.vibotworkui.webService.WSClient;

public class AddLeaveActivity extends BaseActivity {
    private LinearLayout llLift;
    private Spinner spALUnitSelect;
    private Spinner spALLeaveCategory;
    private TextView tvALStartDate;
    private TextView tvALEndDate;
    private EditText etALOther;
    private Button btnALSave;
    /**
     * Starts empty and is replaced by the server's list once it loads; spinner position i names
     * entry i, which the save handler relies on to pick the punch id. The response may also set it
     * to null.
     */
    private ArrayList<PunchData> punchDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave);
        //狀態列使用深色圖示
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        llLift = findViewById(R.id.llLift);
        spALUnitSelect = findViewById(R.id.spALUnitSelect);
        spALLeaveCategory = findViewById(R.id.spALLeaveCategory);
        tvALStartDate = findViewById(R.id.tvALStartDate);
        tvALEndDate = findViewById(R.id.tvALEndDate);
        etALOther = findViewById(R.id.etALOther);
        btnALSave = findViewById(R.id.btnALSave);

        // The date comes first, then a space and the day name; the save handler and checkData
        // split on that space to recover the date, so a new label format must keep the date as the
        // first token.
        String dateStr = DateTime.now().toString("yyyy-MM-dd EEEE");
        tvALStartDate.setText(dateStr);
        tvALEndDate.setText(dateStr);

        String[] leaveCategoryArr = new String[]{
                "\u75c5\u5047", "\u4e8b\u5047", "\u516c\u5dee"
        };
        // The selected item's text, not its position, is what the save handler sends as the leave
        // reason.
        ArrayAdapter spPunchAdapter = new ArrayAdapter<>(AddLeaveActivity.this, R.layout.support_simple_spinner_dropdown_item, leaveCategoryArr);
        spALLeaveCategory.setAdapter(spPunchAdapter);
        // Selects the first category up front; false skips the selection animation.
        spALLeaveCategory.setSelection(0, false);

        btnALSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddLeaveNewRequest request = new AddLeaveNewRequest();
                request.setUid(IdManager.getInstance().getUid());
                // An empty note stops the save before any date work; only exact emptiness is
                // checked, so a note of spaces passes.
                if(etALOther.getText().toString().equals("")) {
                    new MaterialDialogFeatures().showTextDialog(AddLeaveActivity.this, R.string.dialog_msg_error, R.string.reason_for_leave);
                    return;
                }else {
                    request.setOthers(etALOther.getText().toString());
                }
                ArrayList<String> dates = new ArrayList<>();
                String startDateStr = tvALStartDate.getText().toString(), endDateStr = tvALEndDate.getText().toString();
                // Equal labels give a one-day list, which covers the default where both labels
                // still hold today.
                if(startDateStr.equals(endDateStr)){
                    dates.add(startDateStr.split(" ")[0]);
                }else {
                    String[] tempStartSplit = startDateStr.split(" ");
                    String[] tempEndSplit = endDateStr.split(" ");
                    // A label that fails to parse (the start label cleared after an order error)
                    // asks for a date, and nothing is sent.
                    DateTime start = DateTime.today();
                    DateTime end = DateTime.today();
                    try {
                        // Appending four zero fields gives the same string shape the pickers
                        // build, so a label written by either picker parses back here.
                        start = DateTime.parse(tempStartSplit[0] + "-0-0-0-0");
                        end = DateTime.parse(tempEndSplit[0] + "-0-0-0-0");
                    } catch (Exception e) {
                        e.printStackTrace();
                        new MaterialDialogFeatures().showTextDialog(AddLeaveActivity.this, R.string.dialog_msg_error, R.string.dialog_leave_date);
                        return;
                    }
                    long runStartTime = start.getTime().getTimeInMillis();
                    long runEndTime = end.getTime().getTimeInMillis();
                    // Inclusive loop, so the end day itself is added: a start on day D and an end
                    // on D+2 yield D, D+1 and D+2. If the start is later, the loop adds nothing
                    // and the order check below rejects the request.
                    while (runStartTime <= runEndTime){
                        dates.add(start.toString("yyyy-MM-dd"));
                        start = start.add(DateTime.DateTimePart.Day, 1);
                        runStartTime = start.getTime().getTimeInMillis();
                    }
                }

                // Runs after the date list is built but before anything is sent; a negative
                // difference means the start day is later than the end day, while equal days give
                // zero and pass.
                if(checkData(startDateStr, endDateStr) < 0){
                    new MaterialDialog.Builder(AddLeaveActivity.this)
                            .content("\u8d77\u59cb\u6642\u9593\u4e0d\u80fd\u5927\u65bc\u7d50\u675f\u6642\u9593")
                            .positiveText(R.string.msg_ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Clearing the start label forces a new pick; until then a
                                    // save asks for a date.
                                    tvALStartDate.setText("");
                                    dialog.dismiss();
                                }
                            }).show();
                    return;
                }
                request.setDates(dates);
                request.setReason(spALLeaveCategory.getSelectedItem().toString());
                int index = spALUnitSelect.getSelectedItemPosition();
                // The spinner position indexes the loaded punch list; with no unit it is -1.
                if(index < 0) {
                    new MaterialDialogFeatures().showTextDialog(AddLeaveActivity.this, R.string.dialog_msg_error, R.string.dialog_no_bind_unit);
                    return;
                }
                // By this point the index is non-negative, and because the spinner was filled from
                // punchDataList in order, it maps straight to the matching punch id.
                request.setPunchId(punchDataList.get(index).getPunchId());
                try {
                    // Both callbacks hop to the UI thread, so the activity is finished and dialogs
                    // are shown only on the main thread. A null response on either path does
                    // nothing, leaving the screen open with no message.
                    new WSClient(AddLeaveActivity.this).addLeaveNew(request,
                            new ICallback<Response>() {
                                @Override
                                public void onCallback(Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }, new ICallback<Response>() {
                                @Override
                                public void onCallback(Response response) {
                                    if (response != null) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                new MaterialDialogFeatures().showResponseContentDialog(AddLeaveActivity.this, R.string.dialog_msg_error, response.getMessage());
                                            }
                                        });
                                    }
                                }
                            });
                } catch (Exception e) {
                    // An exception while issuing the request is only logged; the user sees no
                    // dialog and can press save again.
                    e.printStackTrace();
                }
            }
        });

        tvALStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the date already in the label. The
                // month is passed minus one because the picker takes zero-based months, and
                // onDateSet adds one back: a picked month index of 2 is written as 03.
                int defaultYear = DateTime.now().getYear();
                int defaultMonth = DateTime.now().getMonth();
                int defaultDay = DateTime.now().getDay();
                DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the date plus four zero fields, the shape the save
                                // handler parses, then reformats it with the day name so the label
                                // keeps its date-first layout. If parsing fails, the label keeps
                                // its old text.
                                String dateStr = "" + year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth) + "-0-0-0-0";
                                try {
                                    DateTime temp = DateTime.parse(dateStr);
                                    tvALStartDate.setText(temp.toString("yyyy-MM-dd EEEE"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, defaultYear, defaultMonth - 1, defaultDay);
                dialog.setAccentColor(getResources().getColor(R.color.u_btn_bg));
                dialog.show(getSupportFragmentManager(), "time");
            }
        });

        tvALEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the start picker, but it writes to the end label; both dialogs use
                // the fragment tag "time".
                int defaultYear = DateTime.now().getYear();
                int defaultMonth = DateTime.now().getMonth();
                int defaultDay = DateTime.now().getDay();
                DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String dateStr = "" + year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth) + "-0-0-0-0";
                                try {
                                    DateTime temp = DateTime.parse(dateStr);
                                    tvALEndDate.setText(temp.toString("yyyy-MM-dd EEEE"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, defaultYear, defaultMonth - 1, defaultDay);
                dialog.setAccentColor(getResources().getColor(R.color.u_btn_bg));
                dialog.show(getSupportFragmentManager(), "time");
            }
        });
        //返回上一頁
        llLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loaded on every onCreate; until the response arrives the unit spinner has no adapter, so
        // a save in the meantime reports that no unit is bound.
        PunchListRequest request = new PunchListRequest();
        request.setUid(UserDataManager.getInstance().getUid(this));
        try {
            new WSClient(this).punchList(request, new ICallback<PunchListResponse>() {
                @Override
                public void onCallback(PunchListResponse response) {
                    if (response != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                punchDataList = response.getPunchs();
                                // With no units the spinner is left without an adapter, so its
                                // selected position stays -1 and a later save shows the same
                                // no-unit error.
                                if(punchDataList == null || punchDataList.size() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new MaterialDialogFeatures().showTextDialog(AddLeaveActivity.this, R.string.dialog_msg_error, R.string.dialog_no_bind_unit);
                                        }
                                    });
                                    return;
                                }
                                String[] punchList = new String[punchDataList.size()];
                                int[] intList = new int[punchDataList.size()];
                                // Names are copied in list order so spinner positions line up with
                                // punchDataList indexes.
                                for (int i = 0; i < punchDataList.size(); i++) {
                                    punchList[i] = punchDataList.get(i).getName();
                                    intList[i] = i;
                                }
                                ArrayAdapter spPunchAdapter = new ArrayAdapter<>(AddLeaveActivity.this, R.layout.support_simple_spinner_dropdown_item, punchList);
                                spALUnitSelect.setAdapter(spPunchAdapter);
                                spALUnitSelect.setSelection(0, false);
                            }
                        });
                    }
                }
            }, new ICallback<Response>() {
                @Override
                public void onCallback(Response response) {
                    if (response != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The error dialog can only be closed with its button, because
                                // touches outside it are ignored.
                                new MaterialDialog.Builder(AddLeaveActivity.this)
                                        .title(R.string.dialog_msg_error)
                                        .content(response.getMessage())
                                        .positiveText(R.string.dialog_msg_error)
                                        .positiveColor(ContextCompat.getColor(AddLeaveActivity.this, R.color.u_dialog_button))
                                        .content(response.getMessage())
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .canceledOnTouchOutside(false)
                                        .show();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // As on the save path, a failure to issue the request is only logged, and the unit
            // spinner stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Returns end minus start in milliseconds, taking from each label the text before its first
     * space. When parsing throws, any value not yet parsed stays at today. If both fail, the
     * result is zero and the order check passes; when the labels differ, the save handler has
     * already returned by then.
     */
    private long checkData(String startDateStr, String endDateStr){
        String[] tempStartSplit = startDateStr.split(" ");
        String[] tempEndSplit = endDateStr.split(" ");
        DateTime start = DateTime.today();
        DateTime end = DateTime.today();
        try {
            start = DateTime.parse(tempStartSplit[0] + "-0-0-0-0");
            end = DateTime.parse(tempEndSplit[0] + "-0-0-0-0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return end.subtract(start).ms;
    }
}
