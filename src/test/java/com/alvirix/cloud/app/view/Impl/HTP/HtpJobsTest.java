package com.alvirix.cloud.app.view.Impl.HTP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvirix.cloud.app.AppTest;
import com.alvirix.cloud.app.view.Impl.MainActivity;

import org.junit.Test;

public class HtpJobsTest extends AppTest {
    private static final String OPEN = "{\"activityId\":\"htp-1\",\"status\":\"NOT_TESTED\",\"activityName\":\"房树人绘画测试\"}";

    /** J26: the page opens the test; leaving it tells the page to refresh its list. */
    @Test
    public void openAndLeave() throws Exception {
        login("student01", "Stud3nt.pass", null);
        host.js("H5HTP", OPEN);
        assertTrue(host.top() instanceof HTPActivity);
        assertTrue(host.visible("开始测试"));
        host.tap("mBackToolBarIv");
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("javascript:refreshHTP()", shadowOf(host.webView()).getLastLoadedUrl());
    }

    /**
     * J27-J30: the drawing is photographed and uploaded, the house and the person are cropped and
     * the tree skipped, the questions answered (a skip option hides a question, a hidden one never
     * shows), and the story submitted.
     */
    @Test
    public void wholeTest() throws Exception {
        login("student01", "Stud3nt.pass", null);
        host.js("H5HTP", OPEN);
        host.tap("开始测试");
        host.tap("拍照或从相册选择画作");
        host.tap("拍照");
        host.picture();
        host.tap("上传画作");
        assertEquals("请点击图片进入房子区域截图模式", host.text("mAudioCropFragHTPTv"));
        host.tap("mAudioFragHTPCropLl");     // the spoken prompt

        host.tap("点击截图");
        host.tap("确定");                    // the crop screen
        assertEquals("截图成功，下一步请截取树木区域！", host.text("content"));
        host.tap("知道了");
        host.tap("确认");
        assertEquals("请点击图片进入树木区域截图模式", host.text("mAudioCropFragHTPTv"));
        host.tap("跳过");
        host.tap("确定");
        host.tap("点击截图");
        host.tap("确定");
        host.tap("知道了");
        host.tap("确认");
        assertEquals("你画的房子有哪些部分？", host.text("tv_title"));

        host.tap("select_answer#3");         // 房子没有门: skip(#3)
        host.tap("下一题");
        host.tap("select_answer#1");
        host.tap("下一题");
        assertEquals("你画的树是什么样子的？", host.text("tv_title"));
        host.tap("select_answer#1");
        host.tap("iv_audio");
        int played = host.sounds.size();
        host.tap("iv_audio");                // the option's speech, ended, plays again
        assertEquals(played + 1, host.sounds.size());
        host.tap("下一题");
        assertEquals("画中的人在做什么？", host.text("tv_title"));
        host.tap("select_answer#3");         // 都不符合
        host.tap("下一题");

        host.type("mInputStoryFragHTPEt", "我家的房子旁边有一棵大树");
        host.tap("提交");
        assertTrue(host.top() instanceof MainActivity);
        serverLog("李明: HOUSE F");
        serverLog("李明: TREE skipped");
        serverLog("李明: PERSON F");
        assertTrue(serverLog("assessment").endsWith("[4,1,null,1,null,0,\"我家的房子旁边有一棵大树\"]"));
    }
}
