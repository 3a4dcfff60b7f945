/*
 * Loads the user's courses through the client and shows the outcome in a course list layout. run
 * builds a callback bound to that layout and starts the request. Each callback method then
 * launches a coroutine on the main dispatcher for its UI changes. On error, the progress indicator
 * is hidden and the message is shown. On success, the adapter's items are replaced. On cancel, the
 * slide controller is dimmed and the listener is asked to dismiss.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui

import norrilor.AccountCallback
import norrilor.NorriLorClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.ApiCourseMe

class LoadMyCourseListRoutine(private val courseListLayout : DMCCourseListLayout) {
    class LoadCourseCallback(private val layout : DMCCourseListLayout) : AccountCallback {
        override fun onCancel() {
            CoroutineScope(Dispatchers.Main).launch {
                layout.apply {
                    // Both calls are null-safe, so a missing controller or listener is simply
                    // skipped.
                    slideActionController?.setDimmed(true)
                    listener?.onDismiss()
                }
            }
        }

        override fun onError(errorMessage: String?) {
            CoroutineScope(Dispatchers.Main).launch {

                layout.apply {
                    networkStateView.apply {
                        setProgressVisible(false)
                        showError(errorMessage, true)
                    }
                }
            }
        }

        override fun onSuccess(result: Any) {
            try {
                // The cast runs before the switch to the main thread; a result of another type
                // throws here and is only printed, leaving the progress indicator visible.
                val courses = (result as ApiCourseMe).courses
                CoroutineScope(Dispatchers.Main).launch {
                    layout.apply {
                        networkStateView.apply {
                            setProgressVisible(false)
                            showError(null, false)
                        }
                        try{
                            courseListItemAdapter.apply {
                                // toMutableList builds a new list, so the adapter never shares the
                                // response's collection; notifyDataSetChanged then redraws every
                                // row.
                                items = courses.toMutableList()
                                notifyDataSetChanged()
                            }
                        }catch(e : Exception){
                            e.printStackTrace()
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    suspend fun run(){
        val callback = LoadCourseCallback(courseListLayout)
        try {
            // This catch covers only exceptions thrown by the call itself; later results and
            // errors arrive through the callback instead.
            NorriLorClient.getMyCourseList2(courseListLayout.context, callback)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
