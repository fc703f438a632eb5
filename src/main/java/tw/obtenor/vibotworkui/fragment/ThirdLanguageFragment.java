/*
 * Shows the member's list of extra languages and lets the user add or remove entries through the
 * web service. The list lives in the memberLangs field, which is first loaded from
 * UserDataManager. Add sends the uid plus a name, and delete sends the uid plus an id. On success
 * the server's returned list replaces the field, is written back to UserDataManager and is bound
 * to the ListView again. Server errors appear as an error dialog, and a missing uid sends the user
 * to LogoActivity in a cleared task. The adapter reads memberLangs directly, so reassigning that
 * field and then notifying is how the rows refresh.
 */
package tw.obtenor.vibotworkui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.R;
import tw.obtenor.vibotworkui.activity.LogoActivity;
import tw.obtenor.vibotworkui.features.MaterialDialogFeatures;
import tw.obtenor.vibotworkui.intentfaces.ICallback;
import tw.obtenor.vibotworkui.manager.BottomFunctionManager;
import tw.obtenor.vibotworkui.manager.ToolbarManager;
import tw.obtenor.vibotworkui.manager.UserDataManager;
import tw.obtenor.vibotworkui.model.base.MemberLang;
import tw.obtenor.vibotworkui.model.request.AddLangRequest;
import tw.obtenor.vibotworkui.model.request.DelLangRequest;
import tw.obtenor.vibotworkui.model.response.AddLangResponse;
import tw.obtenor.vibotworkui.model.response.DelLangResponse;
import tw.obtenor.vibotworkui.model.response.Response;
import tw.obtenor.vibotworkui.webService.WSClient;

public class ThirdLanguageFragment extends Fragment
{
    private EditText etThirdLanguage;
    private ImageView ivAddThirdLanguage;
    /**
     * Shared with ThirdLanguageAdapter, which sizes and indexes this list. After each add or
     * delete it is swapped wholesale for the server's list rather than edited in place.
     */
    private ArrayList<MemberLang> memberLangs;
    private ThirdLanguageAdapter adapter;
    private ListView lvThirdLanguage;
    private Activity activity;

    public ThirdLanguageFragment()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume so the shared toolbar and bottom bar match this screen when the
        // user comes back from another fragment. The title is the second-language string, shown
        // with a back chevron icon.
        ToolbarManager.getInstance().setTitle(R.drawable.ic_baseline_chevron_left_24, R.string.title_bar_second_language, null);
        BottomFunctionManager.getInstance().setStatus("secondLanguage");
        BottomFunctionManager.getInstance().setShowBottom(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_third_language, container, false);

        etThirdLanguage = rootView.findViewById(R.id.etThirdLanguage);
        ivAddThirdLanguage = rootView.findViewById(R.id.ivAddThirdLanguage);
        lvThirdLanguage = rootView.findViewById(R.id.lvThirdLanguage);
        activity = getActivity();
        adapter = new ThirdLanguageAdapter();
        // Clears the shared check-back flag each time the view is built, as the other fragments
        // here also do.
        UserDataManager.getInstance().setCheckBack(false);
        memberLangs = UserDataManager.getInstance().getMemberLang();
        // The adapter is attached only when the stored list has entries. If the list is null or
        // empty, the ListView has no adapter until the first successful add or delete attaches
        // one.
        if(memberLangs != null && memberLangs.size() != 0)
        {
            lvThirdLanguage.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        ivAddThirdLanguage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empty input is ignored with no message. Whitespace alone is not empty, so it is
                // sent as a name.
                if (!etThirdLanguage.getText().toString().equals(""))
                {
                    // Without a uid no request can be built, so the else branch restarts the app
                    // at LogoActivity instead of calling the service.
                    if(UserDataManager.getInstance().getUid(activity) != null)
                    {
                        AddLangRequest addLangRequest = new AddLangRequest();
                        addLangRequest.setUid(UserDataManager.getInstance().getUid(activity));
                        addLangRequest.setName(etThirdLanguage.getText().toString());
                        // addLang takes a success callback and an error callback. Each acts only
                        // on a non-null response and hops to the UI thread before touching views,
                        // whatever thread WSClient calls back on.
                        new WSClient(activity).addLang(addLangRequest, new ICallback<AddLangResponse>()
                        {
                            @Override
                            public void onCallback(AddLangResponse response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            memberLangs = response.getMemberLang();
                                            // The input is cleared only after the server has
                                            // accepted the name, so a failed add keeps the typed
                                            // text for another try.
                                            etThirdLanguage.setText("");
                                            // Stored back so that UserDataManager holds the same
                                            // list the screen shows.
                                            UserDataManager.getInstance().setMemberLang(memberLangs);
                                            // Setting the adapter again covers the case where it
                                            // was never attached because the list started empty.
                                            lvThirdLanguage.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }, new ICallback<Response>()
                        {
                            @Override
                            public void onCallback(Response response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            // The error dialog shows the server's message under a
                                            // generic error title.
                                            materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(activity, LogoActivity.class);
                        // NEW_TASK with CLEAR_TASK makes LogoActivity the root of a fresh task and
                        // drops this activity and its back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        });

        lvThirdLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }
        });

        return rootView;
    }

    /**
     * Rows are built from the outer memberLangs field at call time, not from a copy. So getCount,
     * getItem and getView all see whichever list the callbacks assigned last.
     */
    private class ThirdLanguageAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        public ThirdLanguageAdapter()
        {
            // activity must already be set here; onCreateView assigns it just before constructing
            // this adapter.
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount()
        {
            return memberLangs.size();
        }

        @Override
        public Object getItem(int i)
        {
            return memberLangs.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids do not stay tied to an entry when the list is
            // replaced.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            // A fresh row is inflated on every call in place of the recycled view argument. The
            // row layout supplies the remove icon ivRelevantRemove and the text tvRelevantData.
            view = inflater.inflate(R.layout.item_job_categories, null);
            ImageView removeThirdLanguage = view.findViewById(R.id.ivRelevantRemove);
            TextView thirdLanguage = view.findViewById(R.id.tvRelevantData);

            // Captured per row so the remove click deletes the entry this row was bound to. For
            // example, row 2 sends memberLangs.get(2).getId() as it stood at bind time.
            final MemberLang memberLang = memberLangs.get(position);
            thirdLanguage.setText(memberLang.getName());

            removeThirdLanguage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(UserDataManager.getInstance().getUid(activity) != null)
                    {
                        DelLangRequest delLangRequest = new DelLangRequest();
                        // The delete is keyed by the entry's id plus the member uid, not by its
                        // position in the list.
                        delLangRequest.setId(memberLang.getId());
                        delLangRequest.setUid(UserDataManager.getInstance().getUid(activity));
                        new WSClient(activity).delLang(delLangRequest, new ICallback<DelLangResponse>()
                        {
                            @Override
                            public void onCallback(DelLangResponse response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            memberLangs = response.getMemberLang();
                                            // A null list from the server becomes an empty list.
                                            // getCount then returns 0 and the ListView shows no
                                            // rows.
                                            if (memberLangs == null)
                                            {
                                                memberLangs = new ArrayList<>();
                                            }
                                            UserDataManager.getInstance().setMemberLang(memberLangs);
                                            lvThirdLanguage.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // On success the server message is only logged under
                                            // the vibotdebug tag; no dialog is shown.
                                            Log.d("vibotdebug", "DelLangResponse:" + response.getMessage());
                                        }
                                    });
                                }
                            }
                        }, new ICallback<Response>()
                        {
                            @Override
                            public void onCallback(Response response)
                            {
                                if(response != null)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            MaterialDialogFeatures materialDialogFeatures = new MaterialDialogFeatures();
                                            // Delete failures use the same error dialog as add
                                            // failures.
                                            materialDialogFeatures.showResponseContentDialog(activity, R.string.dialog_msg_error, response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(activity, LogoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Same cleared-task redirect to LogoActivity as the add button uses when
                        // the uid is missing.
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }
}
