// Stand-in for the Xiaomi ad SDK (not available here): a feed ad's info (y the ad key, e an extra key, A a tag).
package b.a.a.a.a.k.e;

public class c_2 {
    public String y;
    public String e;
    public String A;
}
