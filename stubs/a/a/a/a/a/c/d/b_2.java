// Stand-in for the Xiaomi ad SDK (not available here): a feed ad's implementation object; b_4 is itself and d holds the ad info.
package a.a.a.a.a.c.d;

import b.a.a.a.a.k.e.c_2;

public class b_2 {
    public Object b_4 = this;
    private final c_2 d;

    public b_2(c_2 d) {
        this.d = d;
    }
}
