// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxJava 1 flavour; not served): asks the
// platform for runtime permissions and answers through rx.Observable. When every permission is
// already granted the answer is emitted at once, on subscription; otherwise the platform request is
// made through the activity's ActivityResultRegistry and the answer follows its result.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

public class RxPermissions {
    private static int requestCount;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** One answer per permission, in the order asked. */
    public Observable<Permission> requestEach(final String... permissions) {
        // An empty array counts as all granted, so request answers true; RxPermissions throws
        // IllegalArgumentException when no permission is given.
        if (allGranted(permissions)) {
            return Observable.from(answers(permissions, null));
        }
        final ReplaySubject<Permission> subject = ReplaySubject.create();
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // This cast fails for an Activity that is not a ComponentActivity, whereas RxPermissions
        // accepts any Activity.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "RxPermissions#" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        for (Permission answer : answers(permissions, result)) {
                            subject.onNext(answer);
                        }
                        subject.onCompleted();
                    }
                });
        // The platform request starts as soon as requestEach is called, subscribed or not;
        // RxPermissions asks only on subscription.
        launcher[0].launch(permissions);
        return subject;
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A permission counts as granted when the request granted it or it was granted before. */
    private List<Permission> answers(String[] permissions, Map<String, Boolean> result) {
        List<Permission> answers = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission)
                    || (result != null && Boolean.TRUE.equals(result.get(permission)));
            answers.add(new Permission(permission, granted));
        }
        return answers;
    }
}
