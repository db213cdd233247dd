/*
 * Hosts a RadioFragment in a frame under a toolbar whose navigation icon closes the screen.
 * onCreate binds the views, then adds the fragment only when the container is empty, because after
 * recreation the fragment manager restores the earlier fragment itself. Back presses are filtered
 * on the fragment field.
 */
package com.lanlevan.sweetpro.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.radio.RadioFragment;

public class RadioActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    RadioFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_radio);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // A null result means a first launch; on recreation the restored fragment is kept, so a
        // second copy is not stacked in the same container.
        if (fragment == null) {
            fragment = new RadioFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
        toolbar.setNavigationIcon(R.drawable.g1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public void onBackPressed() {
        try {
            // The default back action runs only while the fragment field is null; otherwise the
            // press is ignored. If the check throws, the default action still runs.
            if (fragment == null) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
