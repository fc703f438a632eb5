/*
 * Lists board entries and opens a detail screen for the tapped one. A loading dialog goes up in
 * onAttach. onCreateView requests the list for the stored uid, and the callbacks fill news and
 * attach the adapter, show an empty-list notice, or show the server error, each after dismissing
 * the dialog; onPause dismisses it too. With no stored uid the fragment sends the user to
 * LogoActivity in a fresh task. The lifecycle hooks also set the toolbar, the bottom bar and
 * UserDataManager flags for this screen.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.DialogManager;
import tw.obtenor.vibotworkui.manager.IViewManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.BoardData;
import tw.obtenor.vibotworkui.model.request.BoardListRequest;
import tw.obtenor.vibotworkui.model.response.BoardListResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class BillboardFragment extends Fragment {

    private ListView lvBillboard;
    /**
     * Null until a non-empty response arrives; the adapter reads it directly, so the adapter is
     * attached only after it is set.
     */
    private ArrayList<BoardData> news;
    private Activity activity;
    private BillboardFragment.BillboardAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Shown before the view exists; each response path dismisses it, and so does leaving the
        // screen through onPause.
        DialogManager.getInstance().showDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToolbarManager.getInstance().setTitle(null, R.string.title_bar_billboard, null);
        BottomFunctionManager.getInstance().setStatus("billboard");
        BottomFunctionManager.getInstance().setShowBottom(true);
        // Marks this screen as number 1, together with bottom status "billboard" and a visible
        // bottom bar.
        UserDataManager.getInstance().setCheckNumber(1);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Sets the back flag to true when the list stops, while the detail and about screens set
        // it to false.
        UserDataManager.getInstance().setCheckBack(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_billboard, container, false);
        lvBillboard = view.findViewById(R.id.lvBillboard);
        activity = getActivity();
        // Built here, after activity is set, because the adapter's inflater takes activity when it
        // is constructed.
        adapter = new BillboardFragment.BillboardAdapter();
        //點選單則公告進入詳細頁
        lvBillboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the entry at the tapped row; news is indexed by the same position the
                // adapter used.
                BillboardDetailedFragment billboardDetailedFragment = new BillboardDetailedFragment(news.get(position));
                IViewManager.getInstance().switchFragment(billboardDetailedFragment);
            }
        });
        //有帳號時才讀取公告,否則回到登入頁
        if (UserDataManager.getInstance().getUid(activity) != null) {
            // The request carries the uid that was just checked for null.
            BoardListRequest boardListrequest = new BoardListRequest();
            boardListrequest.setUid(UserDataManager.getInstance().getUid(activity));
            boardListrequest.setType(2);
            WSClient wsClient = null;
            try {
                wsClient = new WSClient(activity);
                wsClient.newsList(boardListrequest, new ICallback<BoardListResponse>() {
                            @Override
                            public void onCallback(BoardListResponse boardListResponse) {
                                // Only a response with a non-empty news list counts as data; a
                                // null response, a null list and an empty list all lead to the
                                // notice below.
                                if (boardListResponse != null && boardListResponse.getNews() != null && boardListResponse.getNews().size() != 0) {
                                    DialogManager.getInstance().dismissDialog();
                                    // UI changes are posted to the main thread because WSClient
                                    // decides which thread runs the callback.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            news = boardListResponse.getNews();
                                            //判斷資料是否為空
                                            if (news != null && news.size() != 0) {
                                                // Setting the adapter here, and not in onCreateView,
                                                // keeps getCount from running while news is null.
                                                lvBillboard.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                } else {
                                    // 沒有公告(空清單或空回應)
                                    DialogManager.getInstance().dismissDialog();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            materialDialogFeatures.showTextDialog(activity, R.string.msg_ok, R.string.title_billboard_is_null);
                                        }
                                    });
                                }
                            }
                        },
                        new ICallback<Response>() {
                            @Override
                            public void onCallback(final Response responseFail) {
                                // The error dialog needs the response for its message; with a null
                                // response nothing is shown here.
                                if (responseFail != null) {
                                    DialogManager.getInstance().dismissDialog();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, responseFail.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            } catch (Exception e) {
                // Any exception while creating the client or sending the request is only printed,
                // and the dialog from onAttach then stays until onPause.
                e.printStackTrace();
            }
        } else {
            // With no uid, LogoActivity opens in a new task with the old one cleared, so back does
            // not return to this list.
            Intent intent = new Intent(activity, LogoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        return view;
    }

    private class BillboardAdapter extends BaseAdapter {
        /**
         * Created together with the adapter, so activity must already be set.
         */
        private LayoutInflater inf = LayoutInflater.from(activity);

        @Override
        public int getCount() {
            return news.size();
        }

        @Override
        public Object getItem(int position) {
            return news.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on each call and fills title, unit and time from news at position;
         * the title is selected as on the detail screen.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            view = inf.inflate(R.layout.item_billboard_data, null);
            TextView tvTitle = view.findViewById(R.id.tvBillboardTitle);
            TextView tvUnit = view.findViewById(R.id.tvBillboardUnit);
            TextView tvTime = view.findViewById(R.id.tvBillboardTime);
            tvTitle.setSelected(true);
            BoardData boardData = news.get(position);
            tvTitle.setText(boardData.getTitle());
            tvUnit.setText(boardData.getPunch());
            tvTime.setText(boardData.getTimes());
            return view;
        }
    }
}
