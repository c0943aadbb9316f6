/*
 * Base for API calls that report their outcome through a task completer. Subclasses implement
 * doExecute, and execute turns each kind of failure into an exception on that completer.
 */
package app.signin2;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.StatusException;
import tasks.Completer;

import com.google.android.gms.common.api.Status;

public abstract class ApiTask extends ApiOperation {

    public final Completer taskCompleter;

    public ApiTask(int type, Completer taskCompleter) {
        super(type);
        this.taskCompleter = taskCompleter;
    }

    @Override
    public final void setStatusFailure(Status status) {
        this.taskCompleter.setException(new StatusException(status));
    }

    @Override
    public final void setException(RuntimeException runtimeException) {
        this.taskCompleter.setException((Exception) runtimeException);
    }

    @Override
    public final void execute(ClientConnection connection) throws DeadObjectException {
        try {
            doExecute(connection);
        } catch (DeadObjectException e) {
            setStatusFailure(ApiOperation.statusFromException(e));
            throw e;
        } catch (RemoteException e) {
            // Other remote failures only fail the completer with a status built from the exception
            // and are not rethrown.
            setStatusFailure(ApiOperation.statusFromException(e));
        } catch (RuntimeException e) {
            setException(e);
        }
    }

    public abstract void doExecute(ClientConnection connection) throws RemoteException;
}
