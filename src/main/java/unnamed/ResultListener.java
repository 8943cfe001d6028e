package unnamed;
public interface ResultListener { void onResult(int code, String message); }
