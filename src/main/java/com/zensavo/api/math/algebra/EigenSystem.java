package com.zensavo.api.math.algebra;

import com.zensavo.api.math.container.MatrixMN;

/**
 * Eigenvalues and eigenvectors of a square matrix of any size, in two steps: an orthogonal
 * reduction to a workspace (tridiagonal for a symmetric matrix, upper Hessenberg for a general
 * one), then {@link #getResult(Workspace)}, which iterates the workspace to convergence.
 */
public class EigenSystem {
    private static final double K_EPSILON = Math.ulp(1.0);

    /**
     * Householder reduction of a symmetric matrix to tridiagonal form. Only the lower triangle of
     * the input is read.
     *
     * @param symmetric - Symmetric square matrix.
     * @return Workspace holding the diagonal, the sub-diagonal and the accumulated transform.
     */
    public static Workspace getTriDiagonalMatrix(MatrixMN symmetric) {
        final int n = symmetric.getRowCount();
        double[][] v = toArray(symmetric);
        double[] d = new double[n];
        double[] e = new double[n];

        for (int j = 0; j < n; j++) {
            d[j] = v[n - 1][j];
        }

        for (int i = n - 1; i > 0; i--) {
            // Scale the row to avoid under- and overflow.
            double scale = 0.0;
            double h = 0.0;
            for (int k = 0; k < i; k++) {
                scale += Math.abs(d[k]);
            }
            if (scale == 0.0) {
                e[i] = d[i - 1];
                for (int j = 0; j < i; j++) {
                    d[j] = v[i - 1][j];
                    v[i][j] = 0.0;
                    v[j][i] = 0.0;
                }
            } else {
                // Householder vector.
                for (int k = 0; k < i; k++) {
                    d[k] /= scale;
                    h += d[k] * d[k];
                }
                double f = d[i - 1];
                double g = Math.sqrt(h);
                if (f > 0) {
                    g = -g;
                }
                e[i] = scale * g;
                h -= f * g;
                d[i - 1] = f - g;
                for (int j = 0; j < i; j++) {
                    e[j] = 0.0;
                }

                // Apply the similarity transformation to the remaining columns.
                for (int j = 0; j < i; j++) {
                    f = d[j];
                    v[j][i] = f;
                    g = e[j] + v[j][j] * f;
                    for (int k = j + 1; k <= i - 1; k++) {
                        g += v[k][j] * d[k];
                        e[k] += v[k][j] * f;
                    }
                    e[j] = g;
                }
                f = 0.0;
                for (int j = 0; j < i; j++) {
                    e[j] /= h;
                    f += e[j] * d[j];
                }
                double hh = f / (h + h);
                for (int j = 0; j < i; j++) {
                    e[j] -= hh * d[j];
                }
                for (int j = 0; j < i; j++) {
                    f = d[j];
                    g = e[j];
                    for (int k = j; k <= i - 1; k++) {
                        v[k][j] -= (f * e[k] + g * d[k]);
                    }
                    d[j] = v[i - 1][j];
                    v[i][j] = 0.0;
                }
            }
            d[i] = h;
        }

        // Accumulate the transformations.
        for (int i = 0; i < n - 1; i++) {
            v[n - 1][i] = v[i][i];
            v[i][i] = 1.0;
            double h = d[i + 1];
            if (h != 0.0) {
                for (int k = 0; k <= i; k++) {
                    d[k] = v[k][i + 1] / h;
                }
                for (int j = 0; j <= i; j++) {
                    double g = 0.0;
                    for (int k = 0; k <= i; k++) {
                        g += v[k][i + 1] * v[k][j];
                    }
                    for (int k = 0; k <= i; k++) {
                        v[k][j] -= g * d[k];
                    }
                }
            }
            for (int k = 0; k <= i; k++) {
                v[k][i + 1] = 0.0;
            }
        }
        for (int j = 0; j < n; j++) {
            d[j] = v[n - 1][j];
            v[n - 1][j] = 0.0;
        }
        v[n - 1][n - 1] = 1.0;
        e[0] = 0.0;

        return new Workspace(v, d, e, null);
    }

    /**
     * Orthogonal reduction of a general square matrix to upper Hessenberg form by Householder
     * reflections.
     *
     * @param general - Square matrix.
     * @return Workspace holding the Hessenberg matrix and the accumulated transform.
     */
    public static Workspace getHessenbergMatrix(MatrixMN general) {
        final int n = general.getRowCount();
        final int high = n - 1;
        double[][] h = toArray(general);
        double[][] v = new double[n][n];
        double[] ort = new double[n];

        for (int m = 1; m <= high - 1; m++) {
            double scale = 0.0;
            for (int i = m; i <= high; i++) {
                scale += Math.abs(h[i][m - 1]);
            }
            if (scale == 0.0) {
                continue;
            }

            // Householder vector of column m - 1, below the sub-diagonal.
            double norm = 0.0;
            for (int i = high; i >= m; i--) {
                ort[i] = h[i][m - 1] / scale;
                norm += ort[i] * ort[i];
            }
            double g = Math.sqrt(norm);
            if (ort[m] > 0) {
                g = -g;
            }
            norm -= ort[m] * g;
            ort[m] -= g;

            // H = (I - u u'/norm) H (I - u u'/norm)
            for (int j = m; j < n; j++) {
                double f = 0.0;
                for (int i = high; i >= m; i--) {
                    f += ort[i] * h[i][j];
                }
                f /= norm;
                for (int i = m; i <= high; i++) {
                    h[i][j] -= f * ort[i];
                }
            }
            for (int i = 0; i <= high; i++) {
                double f = 0.0;
                for (int j = high; j >= m; j--) {
                    f += ort[j] * h[i][j];
                }
                f /= norm;
                for (int j = m; j <= high; j++) {
                    h[i][j] -= f * ort[j];
                }
            }
            ort[m] *= scale;
            h[m][m - 1] = scale * g;
        }

        // Accumulate the transformations; the Householder vectors are still stored below the
        // sub-diagonal of h.
        for (int i = 0; i < n; i++) {
            v[i][i] = 1.0;
        }
        for (int m = high - 1; m >= 1; m--) {
            if (h[m][m - 1] == 0.0) {
                continue;
            }
            for (int i = m + 1; i <= high; i++) {
                ort[i] = h[i][m - 1];
            }
            for (int j = m; j <= high; j++) {
                double g = 0.0;
                for (int i = m; i <= high; i++) {
                    g += ort[i] * v[i][j];
                }
                // Two divisions avoid a possible underflow.
                g = (g / ort[m]) / h[m][m - 1];
                for (int i = m; i <= high; i++) {
                    v[i][j] += g * ort[i];
                }
            }
        }
        for (int i = 2; i < n; i++) {
            for (int j = 0; j < i - 1; j++) {
                h[i][j] = 0.0;
            }
        }

        return new Workspace(v, new double[n], new double[n], h);
    }

    /**
     * Finishes the eigen decomposition of a workspace: the implicit QL iteration for a
     * tridiagonal one, the shifted QR iteration to real Schur form and back-substitution for a
     * Hessenberg one. The workspace itself is left unchanged.
     *
     * @param workspace - Workspace from getTriDiagonalMatrix or getHessenbergMatrix.
     * @return Eigenvalues and unit eigenvectors.
     */
    public static Result getResult(Workspace workspace) {
        double[][] v = copy(workspace.mTransform);
        double[] d = workspace.mDiagonal.clone();
        double[] e = workspace.mOffDiagonal.clone();

        if (workspace.mHessenberg == null) {
            tridiagonalQL(v, d, e);
        } else {
            hessenbergQR(copy(workspace.mHessenberg), v, d, e);
        }

        final int n = d.length;
        MatrixMN vectors = new MatrixMN(n, n);
        for (int column = 0; column < n; column++) {
            double norm = 0.0;
            for (int row = 0; row < n; row++) {
                norm += v[row][column] * v[row][column];
            }
            norm = norm > 0.0 ? Math.sqrt(norm) : 1.0;
            for (int row = 0; row < n; row++) {
                vectors.setElement(row, column, v[row][column] / norm);
            }
        }
        return new Result(d, e, vectors);
    }

    /**
     * Symmetric tridiagonal QL algorithm; on return d holds the eigenvalues in ascending order, v
     * the eigenvectors in its columns and e zeros.
     */
    private static void tridiagonalQL(double[][] v, double[] d, double[] e) {
        final int n = d.length;
        for (int i = 1; i < n; i++) {
            e[i - 1] = e[i];
        }
        e[n - 1] = 0.0;

        double f = 0.0;
        double tst1 = 0.0;
        for (int l = 0; l < n; l++) {
            // Find a small sub-diagonal element.
            tst1 = Math.max(tst1, Math.abs(d[l]) + Math.abs(e[l]));
            int m = l;
            while (m < n - 1 && Math.abs(e[m]) > K_EPSILON * tst1) {
                m++;
            }

            // If m == l, d[l] is already an eigenvalue; otherwise iterate.
            if (m > l) {
                do {
                    // Compute the implicit shift.
                    double g = d[l];
                    double p = (d[l + 1] - g) / (2.0 * e[l]);
                    double r = Math.hypot(p, 1.0);
                    if (p < 0) {
                        r = -r;
                    }
                    d[l] = e[l] / (p + r);
                    d[l + 1] = e[l] * (p + r);
                    double dl1 = d[l + 1];
                    double h = g - d[l];
                    for (int i = l + 2; i < n; i++) {
                        d[i] -= h;
                    }
                    f += h;

                    // Implicit QL transformation.
                    p = d[m];
                    double c = 1.0, c2 = c, c3 = c;
                    double el1 = e[l + 1];
                    double s = 0.0, s2 = 0.0;
                    for (int i = m - 1; i >= l; i--) {
                        c3 = c2;
                        c2 = c;
                        s2 = s;
                        g = c * e[i];
                        h = c * p;
                        r = Math.hypot(p, e[i]);
                        e[i + 1] = s * r;
                        s = e[i] / r;
                        c = p / r;
                        p = c * d[i] - s * g;
                        d[i + 1] = h + s * (c * g + s * d[i]);

                        for (int k = 0; k < n; k++) {
                            h = v[k][i + 1];
                            v[k][i + 1] = s * v[k][i] + c * h;
                            v[k][i] = c * v[k][i] - s * h;
                        }
                    }
                    p = -s * s2 * c3 * el1 * e[l] / dl1;
                    e[l] = s * p;
                    d[l] = c * p;
                } while (Math.abs(e[l]) > K_EPSILON * tst1);
            }
            d[l] += f;
            e[l] = 0.0;
        }

        // Sort the eigenvalues and their vectors in ascending order.
        for (int i = 0; i < n - 1; i++) {
            int k = i;
            double p = d[i];
            for (int j = i + 1; j < n; j++) {
                if (d[j] < p) {
                    k = j;
                    p = d[j];
                }
            }
            if (k != i) {
                d[k] = d[i];
                d[i] = p;
                for (int j = 0; j < n; j++) {
                    p = v[j][i];
                    v[j][i] = v[j][k];
                    v[j][k] = p;
                }
            }
        }
    }

    /**
     * Shifted QR iteration of an upper Hessenberg matrix to real Schur form, then
     * back-substitution for the eigenvectors. On return d and e hold the real and imaginary parts
     * of the eigenvalues and v the eigenvectors; for a complex pair (e[j] &gt; 0, e[j + 1] &lt; 0)
     * columns j and j + 1 hold the real and imaginary parts of the vector of eigenvalue j.
     */
    private static void hessenbergQR(double[][] h, double[][] v, double[] d, double[] e) {
        final int nn = d.length;
        int n = nn - 1;
        double exshift = 0.0;
        double p = 0, q = 0, r = 0, s = 0, z = 0, t, w, x, y;

        double norm = 0.0;
        for (int i = 0; i < nn; i++) {
            for (int j = Math.max(i - 1, 0); j < nn; j++) {
                norm += Math.abs(h[i][j]);
            }
        }

        int iter = 0;
        while (n >= 0) {
            // Look for a single small sub-diagonal element.
            int l = n;
            while (l > 0) {
                s = Math.abs(h[l - 1][l - 1]) + Math.abs(h[l][l]);
                if (s == 0.0) {
                    s = norm;
                }
                if (Math.abs(h[l][l - 1]) < K_EPSILON * s) {
                    break;
                }
                l--;
            }

            if (l == n) {
                // One root found.
                h[n][n] += exshift;
                d[n] = h[n][n];
                e[n] = 0.0;
                n--;
                iter = 0;
            } else if (l == n - 1) {
                // Two roots found.
                w = h[n][n - 1] * h[n - 1][n];
                p = (h[n - 1][n - 1] - h[n][n]) / 2.0;
                q = p * p + w;
                z = Math.sqrt(Math.abs(q));
                h[n][n] += exshift;
                h[n - 1][n - 1] += exshift;
                x = h[n][n];

                if (q >= 0) {
                    // Real pair: rotate the 2x2 block to upper triangular form.
                    z = (p >= 0) ? p + z : p - z;
                    d[n - 1] = x + z;
                    d[n] = d[n - 1];
                    if (z != 0.0) {
                        d[n] = x - w / z;
                    }
                    e[n - 1] = 0.0;
                    e[n] = 0.0;
                    x = h[n][n - 1];
                    s = Math.abs(x) + Math.abs(z);
                    p = x / s;
                    q = z / s;
                    r = Math.sqrt(p * p + q * q);
                    p /= r;
                    q /= r;

                    for (int j = n - 1; j < nn; j++) {
                        z = h[n - 1][j];
                        h[n - 1][j] = q * z + p * h[n][j];
                        h[n][j] = q * h[n][j] - p * z;
                    }
                    for (int i = 0; i <= n; i++) {
                        z = h[i][n - 1];
                        h[i][n - 1] = q * z + p * h[i][n];
                        h[i][n] = q * h[i][n] - p * z;
                    }
                    for (int i = 0; i < nn; i++) {
                        z = v[i][n - 1];
                        v[i][n - 1] = q * z + p * v[i][n];
                        v[i][n] = q * v[i][n] - p * z;
                    }
                } else {
                    // Complex pair.
                    d[n - 1] = x + p;
                    d[n] = x + p;
                    e[n - 1] = z;
                    e[n] = -z;
                }
                n -= 2;
                iter = 0;
            } else {
                // No convergence yet: form the shift.
                x = h[n][n];
                y = 0.0;
                w = 0.0;
                if (l < n) {
                    y = h[n - 1][n - 1];
                    w = h[n][n - 1] * h[n - 1][n];
                }

                // Exceptional shifts against cycling.
                if (iter == 10) {
                    exshift += x;
                    for (int i = 0; i <= n; i++) {
                        h[i][i] -= x;
                    }
                    s = Math.abs(h[n][n - 1]) + Math.abs(h[n - 1][n - 2]);
                    x = y = 0.75 * s;
                    w = -0.4375 * s * s;
                }
                if (iter == 30) {
                    s = (y - x) / 2.0;
                    s = s * s + w;
                    if (s > 0) {
                        s = Math.sqrt(s);
                        if (y < x) {
                            s = -s;
                        }
                        s = x - w / ((y - x) / 2.0 + s);
                        for (int i = 0; i <= n; i++) {
                            h[i][i] -= s;
                        }
                        exshift += s;
                        x = y = w = 0.964;
                    }
                }
                iter++;

                // Look for two consecutive small sub-diagonal elements.
                int m = n - 2;
                while (m >= l) {
                    z = h[m][m];
                    r = x - z;
                    s = y - z;
                    p = (r * s - w) / h[m + 1][m] + h[m][m + 1];
                    q = h[m + 1][m + 1] - z - r - s;
                    r = h[m + 2][m + 1];
                    s = Math.abs(p) + Math.abs(q) + Math.abs(r);
                    p /= s;
                    q /= s;
                    r /= s;
                    if (m == l) {
                        break;
                    }
                    if (Math.abs(h[m][m - 1]) * (Math.abs(q) + Math.abs(r))
                            < K_EPSILON * (Math.abs(p) * (Math.abs(h[m - 1][m - 1]) + Math.abs(z) + Math.abs(h[m + 1][m + 1])))) {
                        break;
                    }
                    m--;
                }

                for (int i = m + 2; i <= n; i++) {
                    h[i][i - 2] = 0.0;
                    if (i > m + 2) {
                        h[i][i - 3] = 0.0;
                    }
                }

                // Double QR step on rows l..n and columns m..n.
                for (int k = m; k <= n - 1; k++) {
                    boolean notLast = (k != n - 1);
                    if (k != m) {
                        p = h[k][k - 1];
                        q = h[k + 1][k - 1];
                        r = notLast ? h[k + 2][k - 1] : 0.0;
                        x = Math.abs(p) + Math.abs(q) + Math.abs(r);
                        if (x == 0.0) {
                            continue;
                        }
                        p /= x;
                        q /= x;
                        r /= x;
                    }

                    s = Math.sqrt(p * p + q * q + r * r);
                    if (p < 0) {
                        s = -s;
                    }
                    if (s == 0) {
                        continue;
                    }
                    if (k != m) {
                        h[k][k - 1] = -s * x;
                    } else if (l != m) {
                        h[k][k - 1] = -h[k][k - 1];
                    }
                    p += s;
                    x = p / s;
                    y = q / s;
                    z = r / s;
                    q /= p;
                    r /= p;

                    for (int j = k; j < nn; j++) {
                        p = h[k][j] + q * h[k + 1][j];
                        if (notLast) {
                            p += r * h[k + 2][j];
                            h[k + 2][j] -= p * z;
                        }
                        h[k][j] -= p * x;
                        h[k + 1][j] -= p * y;
                    }
                    for (int i = 0; i <= Math.min(n, k + 3); i++) {
                        p = x * h[i][k] + y * h[i][k + 1];
                        if (notLast) {
                            p += z * h[i][k + 2];
                            h[i][k + 2] -= p * r;
                        }
                        h[i][k] -= p;
                        h[i][k + 1] -= p * q;
                    }
                    for (int i = 0; i < nn; i++) {
                        p = x * v[i][k] + y * v[i][k + 1];
                        if (notLast) {
                            p += z * v[i][k + 2];
                            v[i][k + 2] -= p * r;
                        }
                        v[i][k] -= p;
                        v[i][k + 1] -= p * q;
                    }
                }
            }
        }

        if (norm == 0.0) {
            return;
        }

        // Back-substitute the eigenvectors of the upper triangular (real Schur) form.
        for (n = nn - 1; n >= 0; n--) {
            p = d[n];
            q = e[n];

            if (q == 0) {
                // Real vector.
                int l = n;
                h[n][n] = 1.0;
                for (int i = n - 1; i >= 0; i--) {
                    w = h[i][i] - p;
                    r = 0.0;
                    for (int j = l; j <= n; j++) {
                        r += h[i][j] * h[j][n];
                    }
                    if (e[i] < 0.0) {
                        z = w;
                        s = r;
                        continue;
                    }
                    l = i;
                    if (e[i] == 0.0) {
                        h[i][n] = (w != 0.0) ? -r / w : -r / (K_EPSILON * norm);
                    } else {
                        // Solve the real 2x2 system of a complex block.
                        x = h[i][i + 1];
                        y = h[i + 1][i];
                        q = (d[i] - p) * (d[i] - p) + e[i] * e[i];
                        t = (x * s - z * r) / q;
                        h[i][n] = t;
                        h[i + 1][n] = (Math.abs(x) > Math.abs(z)) ? (-r - w * t) / x : (-s - y * t) / z;
                    }
                    // Overflow control.
                    t = Math.abs(h[i][n]);
                    if ((K_EPSILON * t) * t > 1) {
                        for (int j = i; j <= n; j++) {
                            h[j][n] /= t;
                        }
                    }
                }
            } else if (q < 0) {
                // Complex vector, real part in column n - 1 and imaginary part in column n.
                int l = n - 1;
                if (Math.abs(h[n][n - 1]) > Math.abs(h[n - 1][n])) {
                    h[n - 1][n - 1] = q / h[n][n - 1];
                    h[n - 1][n] = -(h[n][n] - p) / h[n][n - 1];
                } else {
                    double[] c = complexDivide(0.0, -h[n - 1][n], h[n - 1][n - 1] - p, q);
                    h[n - 1][n - 1] = c[0];
                    h[n - 1][n] = c[1];
                }
                h[n][n - 1] = 0.0;
                h[n][n] = 1.0;
                for (int i = n - 2; i >= 0; i--) {
                    double ra = 0.0, sa = 0.0;
                    for (int j = l; j <= n; j++) {
                        ra += h[i][j] * h[j][n - 1];
                        sa += h[i][j] * h[j][n];
                    }
                    w = h[i][i] - p;

                    if (e[i] < 0.0) {
                        z = w;
                        r = ra;
                        s = sa;
                        continue;
                    }
                    l = i;
                    if (e[i] == 0) {
                        double[] c = complexDivide(-ra, -sa, w, q);
                        h[i][n - 1] = c[0];
                        h[i][n] = c[1];
                    } else {
                        // Solve the complex 2x2 system of a complex block.
                        x = h[i][i + 1];
                        y = h[i + 1][i];
                        double vr = (d[i] - p) * (d[i] - p) + e[i] * e[i] - q * q;
                        double vi = (d[i] - p) * 2.0 * q;
                        if (vr == 0.0 && vi == 0.0) {
                            vr = K_EPSILON * norm * (Math.abs(w) + Math.abs(q) + Math.abs(x) + Math.abs(y) + Math.abs(z));
                        }
                        double[] c = complexDivide(x * r - z * ra + q * sa, x * s - z * sa - q * ra, vr, vi);
                        h[i][n - 1] = c[0];
                        h[i][n] = c[1];
                        if (Math.abs(x) > (Math.abs(z) + Math.abs(q))) {
                            h[i + 1][n - 1] = (-ra - w * h[i][n - 1] + q * h[i][n]) / x;
                            h[i + 1][n] = (-sa - w * h[i][n] - q * h[i][n - 1]) / x;
                        } else {
                            c = complexDivide(-r - y * h[i][n - 1], -s - y * h[i][n], z, q);
                            h[i + 1][n - 1] = c[0];
                            h[i + 1][n] = c[1];
                        }
                    }
                    // Overflow control.
                    t = Math.max(Math.abs(h[i][n - 1]), Math.abs(h[i][n]));
                    if ((K_EPSILON * t) * t > 1) {
                        for (int j = i; j <= n; j++) {
                            h[j][n - 1] /= t;
                            h[j][n] /= t;
                        }
                    }
                }
            }
        }

        // Back-transform to the eigenvectors of the original matrix.
        for (int j = nn - 1; j >= 0; j--) {
            for (int i = 0; i < nn; i++) {
                z = 0.0;
                for (int k = 0; k <= j; k++) {
                    z += v[i][k] * h[k][j];
                }
                v[i][j] = z;
            }
        }
    }

    /**
     * @return (xr + i xi) / (yr + i yi) as {real, imaginary}.
     */
    private static double[] complexDivide(double xr, double xi, double yr, double yi) {
        if (Math.abs(yr) > Math.abs(yi)) {
            double r = yi / yr;
            double d = yr + r * yi;
            return new double[] { (xr + r * xi) / d, (xi - r * xr) / d };
        }
        double r = yr / yi;
        double d = yi + r * yr;
        return new double[] { (r * xr + xi) / d, (r * xi - xr) / d };
    }

    private static double[][] toArray(MatrixMN matrix) {
        final int n = matrix.getRowCount();
        double[][] ret = new double[n][n];
        for (int row = 0; row < n; row++) {
            for (int column = 0; column < n; column++) {
                ret[row][column] = matrix.getElement(row, column);
            }
        }
        return ret;
    }

    private static double[][] copy(double[][] src) {
        double[][] ret = new double[src.length][];
        for (int i = 0; i < src.length; i++) {
            ret[i] = src[i].clone();
        }
        return ret;
    }

    /**
     * A matrix reduced to tridiagonal or Hessenberg form, with the orthogonal transform that
     * reduced it.
     */
    public static class Workspace {
        private final double[][] mTransform;
        private final double[] mDiagonal;
        private final double[] mOffDiagonal;
        /** The Hessenberg matrix, or null for a tridiagonal workspace. */
        private final double[][] mHessenberg;

        private Workspace(double[][] transform, double[] diagonal, double[] offDiagonal, double[][] hessenberg) {
            mTransform = transform;
            mDiagonal = diagonal;
            mOffDiagonal = offDiagonal;
            mHessenberg = hessenberg;
        }
    }

    /**
     * Eigenvalues with their unit eigenvectors: column s of getOrthogonalMatrix() belongs to
     * eigenvalue s.
     */
    public static class Result {
        private final double[] mReal;
        private final double[] mImaginary;
        private final MatrixMN mVectors;

        private Result(double[] real, double[] imaginary, MatrixMN vectors) {
            mReal = real;
            mImaginary = imaginary;
            mVectors = vectors;
        }

        /**
         * @return Real parts of the eigenvalues.
         */
        public double[] values() {
            return mReal.clone();
        }

        /**
         * @param acceptance - Largest imaginary part still taken as real.
         * @return The eigenvalues, with null where the imaginary part exceeds acceptance.
         */
        public Double[] getRealEigenValue(double acceptance) {
            Double[] ret = new Double[mReal.length];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = Math.abs(mImaginary[i]) > acceptance ? null : mReal[i];
            }
            return ret;
        }

        /**
         * @return Matrix whose column s is the unit eigenvector of eigenvalue s.
         */
        public MatrixMN getOrthogonalMatrix() {
            return MatrixMN.fromColumnMajor(mVectors.getRowCount(), mVectors.getRaw());
        }
    }
}
