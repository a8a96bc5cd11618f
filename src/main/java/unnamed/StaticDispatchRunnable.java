/*
 * Packs a form controller and item into a Runnable whose run passes both to
 * FormController.process, so the call can be queued and run later.
 */
package unnamed;

public final class StaticDispatchRunnable implements Runnable {
    public final FormController controller;
    public final FormItem item;

    public StaticDispatchRunnable(FormController formController, FormItem formItem) {
        this.controller = formController;
        this.item = formItem;
    }

    @Override
    public final void run() {
        FormController.process(this.controller, this.item);
    }
}
