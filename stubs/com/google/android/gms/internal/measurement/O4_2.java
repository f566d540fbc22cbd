// Stand-in for Play services' measurement sampler (shrunk name O4_2): an upload component.
package com.google.android.gms.internal.measurement;

import measurement.UploadComponent;
import measurement.UploadController;

public class O4_2 extends UploadComponent {
    public O4_2(UploadController controller) {
        super(controller);
    }

    public void m() {
        initialize();
    }
}
