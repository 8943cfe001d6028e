// Stand-in for the Facebook Audience Network SDK, which is not served: only the listener types the app names.
package com.facebook.ads;

public interface Ad {
}
