/*
 * Maps a step key to the matching HTP fragment and passes the task id and the second parameter
 * unchanged to that fragment's newInstance. Five keys are recognised, and any other key is treated
 * as the start step.
 */
package com.alvirix.cloud.app.utils;

import com.alvirix.cloud.app.base.BaseFragment;
import com.alvirix.cloud.app.view.Impl.HTP.CropImgHTPFragment;
import com.alvirix.cloud.app.view.Impl.HTP.QuestionsHTPFragment;
import com.alvirix.cloud.app.view.Impl.HTP.StartHTPFragment;
import com.alvirix.cloud.app.view.Impl.HTP.StoryHTPFragment;
import com.alvirix.cloud.app.view.Impl.HTP.UploadImgHTPFragment;

public class HTPFragmentFactory {
    @SuppressWarnings("all")
    public static BaseFragment getFragment(String frag, String taskID, String param2) {
        BaseFragment fragment = null;
        // Switching on a String throws NullPointerException when frag is null, so callers must
        // pass a key; matching is exact and case-sensitive.
        switch (frag) {
            case "startFragHTP":
                fragment = StartHTPFragment.newInstance(taskID, param2);
                break;
            case "uploadImgHTP":
                fragment = UploadImgHTPFragment.newInstance(taskID, param2);
                break;
            case "cropFragHTP":
                fragment = CropImgHTPFragment.newInstance(taskID, param2);
                break;
            case "questionFragHTP":
                fragment = QuestionsHTPFragment.newInstance(taskID, param2);
                break;
            case "storyFragHTP":
                fragment = StoryHTPFragment.newInstance(taskID,param2);
                break;
            default:
                // 当没有构建出对象的时候
                fragment = StartHTPFragment.newInstance(taskID, param2);
                break;
        }
        return fragment;
    }

}
