// Stand-in for an obfuscated event class: a value and a kind.
package com.yalantis.ucrop;

public final class a_2 {
    public final int value;
    public final int kind;

    public a_2(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
