// Stand-in for the host platform's REST server: POST /rest/<DelegateInterface>/<method> with the arguments as a JSON array.
package standin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.utraffic.cbb.common.util.JsonUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestHost {
    private static final Logger LOG = LoggerFactory.getLogger(RestHost.class);

    private final Server server;

    private final ServletContextHandler handler = new ServletContextHandler();

    public RestHost(ApplicationContext context, int port) {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        handler.addServlet(new ServletHolder(new DelegateServlet(context)), "/rest/*");
        server.setHandler(handler);
    }

    /**
     * Registers another servlet of the service on the same server; call before start.
     */
    public void addServlet(Servlet servlet, String path) {
        handler.addServlet(new ServletHolder(servlet), path);
    }

    public void start() throws Exception {
        server.start();
        LOG.info("REST host listening on 127.0.0.1:{}", getPort());
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    private static final class DelegateServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        private final transient ApplicationContext context;

        private final transient ObjectMapper mapper = JsonUtil.getMapper();

        DelegateServlet(ApplicationContext context) {
            this.context = context;
        }

        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String[] parts = Optional.ofNullable(req.getPathInfo()).orElse("").replaceFirst("^/", "").split("/");
            Optional<Object> bean = parts.length == 2 ? findBean(parts[0]) : Optional.empty();
            Optional<Method> method = bean.flatMap(b -> findMethod(b, parts[0], parts[1]));
            if (!method.isPresent()) {
                answer(resp, 404, Collections.singletonMap("message", "no such operation: " + req.getPathInfo()));
                return;
            }
            try {
                Object result = method.get().invoke(bean.get(), arguments(method.get(), req));
                answer(resp, 200, result);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                int code = cause instanceof ServiceException ? ((ServiceException) cause).getHttpCode()
                    : cause instanceof IllegalArgumentException ? 400 : 500;
                LOG.warn("{} failed", req.getPathInfo(), cause);
                answer(resp, code <= 0 ? 500 : code, Collections.singletonMap("message", cause.getMessage()));
            } catch (IllegalArgumentException | IllegalAccessException | IOException e) {
                answer(resp, 400, Collections.singletonMap("message", e.getMessage()));
            }
        }

        private Optional<Object> findBean(String interfaceName) {
            return context.getBeansOfType(Object.class).values().stream()
                .filter(b -> Arrays.stream(ClassUtils.getAllInterfacesForClass(b.getClass()))
                    .anyMatch(i -> i.getSimpleName().equals(interfaceName) && i.getName().contains(".delegate.")))
                .findFirst();
        }

        private Optional<Method> findMethod(Object bean, String interfaceName, String methodName) {
            return Arrays.stream(ClassUtils.getAllInterfacesForClass(bean.getClass()))
                .filter(i -> i.getSimpleName().equals(interfaceName))
                .flatMap(i -> Arrays.stream(i.getMethods()))
                .filter(m -> m.getName().equals(methodName))
                .findFirst();
        }

        private Object[] arguments(Method method, HttpServletRequest req) throws IOException {
            JsonNode body = mapper.readTree(req.getInputStream());
            Type[] types = method.getGenericParameterTypes();
            Object[] args = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == HttpContext.class) {
                    args[i] = new HttpContext(req);
                } else {
                    JsonNode node = body == null ? null : body.get(next++);
                    args[i] = node == null ? null : mapper.convertValue(node, mapper.constructType(types[i]));
                }
            }
            return args;
        }

        private void answer(HttpServletResponse resp, int status, Object body) throws IOException {
            resp.setStatus(status);
            resp.setContentType("application/json;charset=UTF-8");
            resp.getOutputStream().write(mapper.writeValueAsBytes(body));
        }
    }
}
