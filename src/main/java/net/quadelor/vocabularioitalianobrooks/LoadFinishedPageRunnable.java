/*
 * Loads the game-finished page into the WebView of the LevelResultRunnable that scheduled it after
 * 400 ms.
 */
package net.quadelor.vocabularioitalianobrooks;

class LoadFinishedPageRunnable implements Runnable {
    final LevelResultRunnable task;

    LoadFinishedPageRunnable(LevelResultRunnable levelResultRunnable) {
        this.task = levelResultRunnable;
    }

    @Override
    public void run() {
        this.task.webView.loadUrl("file:///android_asset/juegoterminado.htm");
    }
}
