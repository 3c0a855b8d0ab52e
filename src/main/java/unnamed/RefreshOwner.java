package unnamed;

/** What RefreshRunnable runs against: the pending arguments and the refresh they are handed to. */
class RefreshOwner {
    Object pendingArg;
    Object pendingExtra;

    static void refresh(RefreshOwner owner, Object arg, Object extra) {
    }
}
