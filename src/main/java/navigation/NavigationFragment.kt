/*
 * Bottom sheet with two entries: each starts the settings or the backup activity and then closes
 * the sheet.
 */
package navigation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RenbeLix.SubliminalLite.R
import com.RenbeLix.SubliminalLite.backup.ui.BackupActivity
import com.RenbeLix.SubliminalLite.settings.ui.SettingsActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NavigationFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set here because the inflated view exists only once onCreateView has
        // returned; requireContext throws if the fragment has been detached.
        view.findViewById<View>(R.id.nav_settings).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
            // Dismissing after the start means the sheet is gone when the user comes back.
            dismiss()
        }
        view.findViewById<View>(R.id.nav_backup).setOnClickListener {
            startActivity(Intent(requireContext(), BackupActivity::class.java))
            dismiss()
        }
    }
}
