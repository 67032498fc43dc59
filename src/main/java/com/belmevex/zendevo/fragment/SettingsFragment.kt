package com.belmevex.zendevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.fragment.app.Fragment
import com.belmevex.zendevo.databinding.FragmentSettingsBinding

/**
 * MainActivity's settings tab: the settings list, and the way into the app settings screen.
 * Screens it opens inside itself go on its child back stack, which MainActivity's back press
 * unwinds through canGoBack/goBack.
 */
class SettingsFragment : Fragment() {
    private var binding: FragmentSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvSettings?.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun canGoBack(): Boolean = isAdded && childFragmentManager.backStackEntryCount > 0

    fun goBack() {
        childFragmentManager.popBackStack()
    }
}
