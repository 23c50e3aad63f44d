/*
 * Lists four language rows and checks the one whose code matches the saved LanguageConfig value. A
 * tap stores that row's language and country. It then relaunches MainActivity in a cleared task,
 * so no old screen keeps the previous language. The up arrow leaves without saving anything.
 */
package com.common.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.lorrador.MainActivity;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the app language: follow the system, or one of the languages the app has texts and help
 * pages for.
 */
public class LanguageActivity extends BaseActivity {

    private final List<LanguageCountry> languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.language_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The order added here is the on-screen order. Row 0, follow the system, is also the row
        // checked when the saved value matches none of the others.
        languages.add(new LanguageCountry(LanguageManage.LANGUAGE_OPTION_AUTO,
                LanguageManage.COUNTRY_OPTION_DEFAULT, getString(R.string.language_auto)));
        languages.add(new LanguageCountry(LanguageManage.LANGUAGE_OPTION_ZH,
                LanguageManage.COUNTRY_OPTION_CN, getString(R.string.language_zh)));
        // English and Russian have a null country. SharedPreferences treats putString with null as
        // a remove, so getCountryNameValue then returns COUNTRY_OPTION_DEFAULT.
        languages.add(new LanguageCountry(LanguageManage.LANGUAGE_OPTION_EN, null, getString(R.string.language_en)));
        languages.add(new LanguageCountry("ru", null, getString(R.string.language_ru)));

        List<String> names = new ArrayList<>();
        String current = LanguageConfig.newInstance(this).getLanguageValue();
        // Stays at row 0 when the stored code equals none of the four.
        int checked = 0;
        for (int i = 0; i < languages.size(); i++) {
            names.add(languages.get(i).getLanguageName());
            // Only the language code is compared; the saved country plays no part in which row is
            // checked.
            if (languages.get(i).getLanguage().equals(current)) {
                checked = i;
            }
        }
        ListView listView = findViewById(R.id.lv_language);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
        listView.setOnItemClickListener((parent, view, position, id) -> choose(languages.get(position)));
    }

    /**
     * Saves the choice and restarts the screens from MainActivity, so each one is created again
     * through attachBaseContext in the new language.
     */
    private void choose(LanguageCountry language) {
        LanguageConfig config = LanguageConfig.newInstance(this);
        config.setLanguageValue(language.getLanguage());
        config.setCountryNameValue(language.getCountry());
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, this one included,
        // before MainActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing through the up arrow leaves the saved language as it was.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
