// Stand-in for Fettler (com.dasinwong.fettler): told when the fix has been applied.
package com.dasinwong.fettler;

public interface FixListener {
    void onComplete();
}
