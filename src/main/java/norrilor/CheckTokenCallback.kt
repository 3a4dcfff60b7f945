/*
 * AccountCallback whose success, error and cancel handlers do nothing.
 */
package norrilor

class CheckTokenCallback : AccountCallback {
    override fun onSuccess(obj: Any) {
    }

    override fun onError(s: String?) {
    }

    override fun onCancel() {
    }
}
