package app.base;

import androidx.appcompat.app.AppCompatActivity;

/** Common base of the app's screens (also named core.ui.base / support.ui.base.BaseActivity by callers). */
public class BaseActivity extends AppCompatActivity {
}
