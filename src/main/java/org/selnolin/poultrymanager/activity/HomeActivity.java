/*
 * Swaps section screens into one fragment container, chosen from a side-drawer list. onCreate
 * fills the list from the sections string array and shows the dashboard on first creation only.
 * The up button opens the drawer. Tapping a row closes it, matches the row's text against the
 * section strings, and either swaps the container through showSection or starts the backup
 * activity.
 */
package org.selnolin.poultrymanager.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.base.BaseActivity;
import org.selnolin.poultrymanager.fragment.collection.EggCollectionListFragment;
import org.selnolin.poultrymanager.fragment.expense.ExpenseListFragment;
import org.selnolin.poultrymanager.fragment.feeding.FeedingListFragment;
import org.selnolin.poultrymanager.fragment.flock.FlockManagementListFragment;
import org.selnolin.poultrymanager.fragment.home.HomeFragment;
import org.selnolin.poultrymanager.fragment.medication.MedicationFragment;
import org.selnolin.poultrymanager.fragment.sale.SalesListFragment;
import org.selnolin.poultrymanager.fragment.vaccination.VaccinationFragment;

/**
 * The screen LoginActivity opens: the container that the chosen section's fragment fills, the
 * dashboard first, with the app's sections in a drawer that the up caret opens. Each section goes
 * on the back stack, so Back returns to the previous one.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreate and used by both handlers to open or close the side panel, so neither
     * handler may run before onCreate.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        ListView sections = (ListView) findViewById(R.id.sections);
        sections.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.sections)));
        sections.setOnItemClickListener(this);
        // On re-creation, for example after a rotation, the fragment manager restores the shown
        // fragment and back stack itself; replacing here would discard the restored section. The
        // dashboard is not added to the back stack, so Back from it leaves the activity.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, HomeFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up caret reports android.R.id.home; returning true consumes it so the base class
        // does not also handle it.
        if (item.getItemId() == android.R.id.home) {
            drawer.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawer.closeDrawers();
        // Rows are the R.array.sections strings, so a row's text, not its position, picks the
        // screen; an entry equal to no section string only closes the drawer.
        String section = (String) parent.getItemAtPosition(position);
        if (section.equals(getString(R.string.section_home))) {
            showSection(HomeFragment.newInstance());
        } else if (section.equals(getString(R.string.section_flocks))) {
            showSection(FlockManagementListFragment.newInstance());
        } else if (section.equals(getString(R.string.section_feeding))) {
            showSection(FeedingListFragment.newInstance());
        } else if (section.equals(getString(R.string.section_egg_collection))) {
            showSection(EggCollectionListFragment.newInstance());
        } else if (section.equals(getString(R.string.section_sales))) {
            showSection(SalesListFragment.newInstance());
        } else if (section.equals(getString(R.string.section_expenses))) {
            showSection(ExpenseListFragment.newInstance());
        } else if (section.equals(getString(R.string.section_vaccination))) {
            showSection(VaccinationFragment.newInstance());
        } else if (section.equals(getString(R.string.section_medication))) {
            showSection(MedicationFragment.newInstance());
        } else if (section.equals(getString(R.string.section_backup_restore))) {
            // A separate activity, so it stays off this activity's fragment back stack.
            startActivity(new Intent(this, BackupRestoreActivity.class));
        }
    }

    /**
     * Every pick is pushed, even repeats: Home, Flocks, Flocks, then Back twice returns to the
     * dashboard.
     */
    private void showSection(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
    }
}
