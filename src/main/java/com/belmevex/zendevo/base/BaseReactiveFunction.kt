/*
 * Default helpers that wrap a blocking task in an RxJava Observable or Single and serialize any
 * object to JSON with Gson.
 */
package com.belmevex.zendevo.base

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Single

import java.io.InterruptedIOException

interface BaseReactiveFunction {

    fun <T> createObservable(task: () -> T): Observable<OptRx<T>> {
        return Observable.create<OptRx<T>> {
            if (it.isDisposed) return@create
            try {
                val result = task()
                if (result == null) {
                    // RxJava forbids null in onNext, so a null result is emitted as OptRx.None.
                    it.onNext(OptRx.None)
                } else {
                    it.onNext(OptRx.Some(result))
                }
            } catch (e: Throwable) {
                it.onError(e)
            } finally {
                // Runs after onError too; RxJava ignores the completion once the emitter has
                // already ended with an error.
                it.onComplete()
            }
        }
    }

    fun <T : Any> createSingle(task: () -> T): Single<T> {
        return Single.create<T> {
            if (it.isDisposed) return@create
            try {
                val result = task()
                it.onSuccess(result)
            } catch (e: InterruptedIOException) {
                it.onError(e)
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }

    fun Any.toJson(): String = Gson().toJson(this)
}
