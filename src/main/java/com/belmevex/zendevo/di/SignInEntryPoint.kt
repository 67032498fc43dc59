/*
 * Supplies a SignInViewModel, which AppEntryPoints creates anew per call.
 */
package com.belmevex.zendevo.di

import com.belmevex.zendevo.viewmodel.SignInViewModel

interface SignInEntryPoint {
    fun viewModel(): SignInViewModel
}
