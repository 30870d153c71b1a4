package com.alvirix.cloud.app.view.Impl.HTP;

import com.alvirix.cloud.app.base.BaseFragment;

/**
 * The steps of the HTP test that HTPActivity shows one at a time; each tells the activity through
 * OnFragmentInteractionListener which step comes next.
 */
public class HtpBaseFragment extends BaseFragment {
}
