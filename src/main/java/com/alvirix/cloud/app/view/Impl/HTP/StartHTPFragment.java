/*
 * The task id arrives as fragment argument "param1" from newInstance and is read in onCreate. It
 * is passed back to the host activity, together with the name of the next step, when the start
 * button is pressed.
 */
package com.alvirix.cloud.app.view.Impl.HTP;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvirix.cloud.app.R;
import com.alvirix.cloud.app.utils.OnFragmentInteractionListener;

/**
 * 测试说明: what the test asks for; starting it goes on to uploading the drawing.
 */
public class StartHTPFragment extends HtpBaseFragment implements View.OnClickListener {
    private String mTaskID;

    public static StartHTPFragment newInstance(String taskID, String param2) {
        StartHTPFragment fragment = new StartHTPFragment();
        Bundle args = new Bundle();
        args.putString("param1", taskID);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; a fragment made without them would have none to
        // read here.
        mTaskID = getArguments().getString("param1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_htp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.mStartHTPSbv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The cast requires the host activity to implement OnFragmentInteractionListener. The Uri
        // names the next step, and the bundle carries the task id under "taskID".
        bundle.putString("taskID", mTaskID);
        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(Uri.parse("uploadImgHTP"), bundle);
    }
}
