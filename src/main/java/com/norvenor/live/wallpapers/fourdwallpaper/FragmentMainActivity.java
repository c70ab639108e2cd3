/*
 * Hosts one Fragment whose class comes in the launching Intent under fragment_key, creating it by
 * reflection and adding it to the window's content view on first creation, or taking back the
 * instance the fragment manager restored after a recreation. Permission results are passed on to
 * that fragment so it can handle requests it made.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 封装一个通用的壳 Activity，用来托管通过 Intent 传入的 Fragment 类
 */
public class FragmentMainActivity extends BaseActivity {
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // After a recreation the fragment manager has restored the fragment itself.
            if (savedInstanceState != null) {
                fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
                return;
            }
            // 从 Intent 获取 key
            Class fragmentClass = (Class) getIntent().getSerializableExtra("fragment_key");
            // Reflective creation needs a public no-argument constructor; a missing extra, a class
            // that is not a Fragment or a throwing constructor lands in the catch and finishes the
            // activity.
            fragment = (Fragment) fragmentClass.newInstance();
            // 添加 fragment
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
