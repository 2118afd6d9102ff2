/*
 * Abstraction over the three Activity-style setContentView overloads. Callers can hand views to a
 * real host or, through NO_OP_HOLDER.getNoOpHost(), to a shared host that discards every call.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public interface ContentViewHost {
    NoOpHostHolder NO_OP_HOLDER = NoOpHostHolder.INSTANCE;

    public static final class NoOpHostHolder {
        static final NoOpHostHolder INSTANCE = new NoOpHostHolder();
        /**
         * Stateless instance created once when the holder class loads; each overload returns
         * without using its arguments.
         */
        private static final ContentViewHost noOpHost = new ContentViewHost() {
            @Override
            public void setContentView(int layoutResID) {
            }

            @Override
            public void setContentView(View view) {
            }

            @Override
            public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
            }
        };

        /**
         * The private constructor leaves INSTANCE as the only holder object.
         */
        private NoOpHostHolder() {
        }

        public final ContentViewHost getNoOpHost() {
            return noOpHost;
        }
    }

    void setContentView(int layoutResID);

    void setContentView(View view);

    void setContentView(View view, ViewGroup.LayoutParams layoutParams);
}
