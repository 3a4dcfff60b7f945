/*
 * An import-listener type that adds no members; AuthCallbackDelegate wraps it.
 */
package user.session;

import app.document.DocumentManager;

public interface AuthCallback extends DocumentManager.ImportListener {
}
