/*
 * Calls RefreshOwner.refresh with the owner's pending argument and extra, both read when the task
 * runs.
 */
package unnamed;

class RefreshRunnable implements Runnable {
	final RefreshOwner owner;

	RefreshRunnable(RefreshOwner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RefreshOwner.refresh(owner, owner.pendingArg, owner.pendingExtra);
	}
}
