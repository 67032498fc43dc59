/*
 * Base view model that subscribes RxJava streams on the io scheduler and delivers results on the
 * main thread. Each subscription is added to a CompositeDisposable so that they can be cancelled
 * together. It also offers a PrefHelper and lookup of resource strings.
 */
package com.belmevex.zendevo.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.belmevex.zendevo.utils.app.PrefHelper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

open class BaseViewModel(application: Application) : AndroidViewModel(application),
    BaseReactiveFunction {
    companion object {
        /**
         * Returns the instance cached in owner's ViewModelStore, so repeated calls with the same
         * owner and class get one shared view model.
         */
        fun <T : BaseViewModel> newInstanceSuper(
            owner: ViewModelStoreOwner, viewModelClass: Class<T>
        ): T = ViewModelProvider(owner)[viewModelClass]
    }

    val disposable: CompositeDisposable = CompositeDisposable()
    val pref = PrefHelper(application, "PREF_ZENDEVO")
    fun getString(resStr: Int): String = pref.context.getString(resStr)

    fun <T> Observable<T>.applyScheduler(
        onError: (Throwable) -> Unit = {}, onSuccess: (r: T) -> Unit = {}
    ) {
        this.apply {
            disposable.add(subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) }))
        }
    }

    /**
     * Unlike the Observable version, this one can take another CompositeDisposable, so the caller
     * can cancel this subscription apart from the default set.
     */
    fun <T> Single<T>.applyScheduler(
        onError: (Throwable) -> Unit = {},
        onSuccess: (r: T) -> Unit = {},
        dispose: CompositeDisposable = disposable
    ) {
        this.apply {
            dispose.add(subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) }))
        }
    }

    /** The same, with the stream as an argument; a null onError ignores errors. */
    @JvmName("applySchedulerTo")
    fun <T> applyScheduler(observable: Observable<T>, onError: ((Throwable) -> Unit)?, onSuccess: (r: T) -> Unit) =
        observable.applyScheduler(onError ?: {}, onSuccess)

    /**
     * Both overloads share one JVM name, which is legal because their parameter types differ.
     */
    @JvmName("applySchedulerTo")
    fun <T> applyScheduler(single: Single<T>, onError: ((Throwable) -> Unit)?, onSuccess: (r: T) -> Unit) =
        single.applyScheduler(onError ?: {}, onSuccess)

    /**
     * clear disposes every tracked subscription but leaves the container usable for later ones.
     */
    fun clearDisposable() {
        disposable.clear()
    }
}
