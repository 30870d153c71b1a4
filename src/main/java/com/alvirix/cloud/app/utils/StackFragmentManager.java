/*
 * Keeps a process-wide stack of fragments in a static field, created along with the lazily built
 * singleton; each class name is added once, and lookups match the exact class.
 */
package com.alvirix.cloud.app.utils;

import android.app.Fragment;
import android.text.TextUtils;

import java.util.Stack;

/**
 * fragment的管理栈
 */
@SuppressWarnings("all")
public class StackFragmentManager {

    private static Stack<Fragment> fragmentStack;
    private static StackFragmentManager instance;

    /**
     * 单一实例
     */
    private StackFragmentManager() {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }
    }

    public static StackFragmentManager getFragmentManager() {
        if (instance == null) {
            instance = new StackFragmentManager();
        }
        return instance;
    }

    /**
     * 添加Fragment到fragmentStack堆栈
     */
    public void addFragment(Fragment fragment) {
        // Duplicates are judged by simple class name, so a second instance of a class already
        // stored is ignored and the first one stays.
        for (int i = 0; i < fragmentStack.size(); i++) {
            if (TextUtils.equals(fragmentStack.get(i).getClass().getSimpleName(), fragment.getClass().getSimpleName())) {
                //若列表中已存在对象
                return;
            }
        }
        fragmentStack.add(fragment);
    }

    /**
     * 获取当前Fragment
     */
    public Fragment currentFragment() {
        // Returns the last fragment added; on an empty stack Vector.lastElement throws
        // NoSuchElementException.
        return fragmentStack.lastElement();
}

    /**
     * 清空fragment的堆栈
     */
    public void clearStack() {
        if (fragmentStack != null) {
            fragmentStack.clear();
        }
    }

    /**
     * 从堆栈中取出fragment出来
     */
    public Fragment getFragmentFromStack(Class<?> cls) {
        Fragment fragment = null;
        // Searches from the bottom of the stack and matches the exact class only, so a subclass of
        // cls is not found; returns null when nothing matches.
        for (Fragment fragmentTmp : fragmentStack) {
            if (fragmentTmp.getClass().equals(cls)) {
                fragment = fragmentTmp;
                break;
            }
        }
        return fragment;
    }


}
